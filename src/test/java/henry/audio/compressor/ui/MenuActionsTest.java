/*
 * Clicks options-menu items on HomeActivity and MainActivity through Robolectric shadows and
 * checks the intent each item starts. assertSharedItems covers the items both menus have. Each
 * test then checks its own screen's extra items and that Exit finishes the activity. click returns
 * null when an item started nothing. chosen unwraps intents sent through a system chooser.
 */
package henry.audio.compressor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import henry.audio.compressor.R;

import java.util.ArrayList;

import model.AudioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

    /**
     * getNextStartedActivity takes the oldest intent that has not been read yet. Reading it
     * straight after each click keeps every intent matched to the item that started it.
     */
    private static Intent click(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent is a chooser, then returns the intent wrapped inside its
     * EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Contact us, share, rate us, more apps and privacy policy, the same on both menus. */
    private static void assertSharedItems(Activity activity) {
        Intent mail = chosen(click(activity, R.id.action_contact_us));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.contact_email), mail.getDataString());
        assertEquals(Intent.ACTION_SEND, chosen(click(activity, R.id.action_share)).getAction());
        // Rate us starts the store intent directly, not through a chooser, so its data is read
        // without unwrapping.
        assertEquals("market://details?id=henry.audio.compressor", click(activity, R.id.action_rate_us).getDataString());
        assertEquals(activity.getString(R.string.more_apps_play_store), click(activity, R.id.action_more_apps).getDataString());
        Intent policy = click(activity, R.id.action_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy), policy.getDataString());
    }

    @Test
    public void homeMenuItemsStartTheirIntentsAndExitClosesTheTask() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSharedItems(home);
        // Without Play services (none here) Remove ads opens nothing.
        assertNull(click(home, R.id.remove_ads));
        shadowOf(home).clickMenuItem(R.id.action_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainMenuItemsStartTheirIntentsAndExitClosesTheScreen() {
        // Starts MainActivity with an empty "paths" list of AudioFile, the same extra
        // SelectedFilesTest uses to hand it files.
        Intent start = new Intent().putParcelableArrayListExtra("paths", new ArrayList<AudioFile>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        assertSharedItems(main);
        // On MainActivity's menu, move_to_output opens OutputActivity.
        assertEquals(OutputActivity.class.getName(),
            click(main, R.id.move_to_output).getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_exit);
        assertTrue(main.isFinishing());
    }
}
