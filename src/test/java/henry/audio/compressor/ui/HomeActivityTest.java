/*
 * Starts the app through StartApp.launch, the way the launcher would, and checks that the first
 * screen is HomeActivity. It must show the "Select audio" and "My compressions" cards, list
 * Language first in its menu, and include Remove ads and Exit.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import henry.audio.compressor.StartApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app as its launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWithItsTwoCardsAndMenu() throws Exception {
        Activity activity = StartApp.launch();
        assertTrue(activity instanceof HomeActivity);
        // Passes the whole text list as the failure message, so a missing label shows everything
        // that was found.
        List<String> texts = StartApp.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Select audio"));
        assertTrue(texts.toString(), texts.contains("My compressions"));
        List<String> menu = StartApp.menu(activity);
        assertEquals("Language", menu.get(0));
        assertTrue(menu.toString(), menu.contains("Remove ads") && menu.contains("Exit"));
    }
}
