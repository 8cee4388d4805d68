package config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.e_2;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogTest {

    @Test
    public void aChosenLanguageIsSavedAndAppliedToTheNextScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_language);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("fr", e_2.f(home, LanguageDialog.LANGUAGE, ""));

        // The device stays in English; the next screen is in the chosen language all the same.
        RuntimeEnvironment.setQualifiers("en-rUS");
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("fr", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
