/*
 * Tests the language menu: choosing an entry saves its code in SettingsStore and relabels the home
 * screen. A fresh HomeActivity keeps showing the saved language even when the device locale is
 * English.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.compressor.SettingsStore;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    /**
     * Opens the language menu item, clicks the list entry at the given index, and idles the main
     * looper so the tasks posted after the choice run before any checks.
     */
    static void choose(ActivityController<HomeActivity> home, int language) {
        shadowOf(home.get()).clickMenuItem(R.id.action_language);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(language);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks three places at once: the activity title, the select card's text and the language
     * menu item's title.
     */
    static void assertShownIn(HomeActivity home, String title, String selectCard, String menuItem) {
        assertEquals(title, home.getTitle().toString());
        assertEquals(selectCard, ((TextView) home.findViewById(R.id.select_text)).getText().toString());
        assertEquals(menuItem,
                shadowOf(home).getOptionsMenu().findItem(R.id.action_language).getTitle().toString());
    }

    @Test
    public void aChosenLanguageShowsOnTheScreenAndOnTheNextStart() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Index 1 is the entry the assertions below show as Spanish, saved as "es".
        choose(home, 1);
        // The empty default means a missing entry would read as "" and fail the assertion.
        assertEquals("es", SettingsStore.getString(home.get(), LanguageDialog.LANGUAGE, ""));
        assertShownIn(home.get(), "Compresor de audio", "Seleccionar audio", "Idioma");

        // The device stays in English; a new start shows the saved language all the same.
        RuntimeEnvironment.setQualifiers("en-rUS");
        ActivityController<HomeActivity> next = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling after setup lets any posted work that applies the saved language finish before
        // the labels are read.
        ShadowLooper.idleMainLooper();
        assertShownIn(next.get(), "Compresor de audio", "Seleccionar audio", "Idioma");

        // Index 0 switches back to the English labels.
        choose(next, 0);
        assertShownIn(next.get(), "Audio Compressor", "Select audio", "Language");
    }
}
