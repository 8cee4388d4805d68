/*
 * Runs FullScreenAdActivity with the app's own assets. It must show the ad's name and button text,
 * count down from 5 while back is ignored and close is hidden, then reveal close. The open button
 * must start an ACTION_VIEW intent for the ad's link. NoAdsActivity swaps in the framework's
 * assets, and without an ad to show, back closes the screen at once.
 */
package henry.custom.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import henry.audio.compressor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdActivityTest {

    @Test
    public void showsAdFromAssetsCountsDownThenClosesAndOpensLink() {
        FullScreenAdActivity activity = Robolectric.buildActivity(FullScreenAdActivity.class).setup().get();
        TextView timeLeft = activity.findViewById(R.id.time_left);
        View close = activity.findViewById(R.id.cancel_ads);
        assertEquals("Video Compressor", ((TextView) activity.findViewById(R.id.ads_name)).getText().toString());
        assertEquals("Open", ((TextView) activity.findViewById(R.id.button_open_ads_text)).getText().toString());
        assertEquals("5", timeLeft.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        // During the countdown, back does not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The countdown drops one per second: 5 minus 3 seconds gives "2".
        assertEquals("2", timeLeft.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After six seconds in all, the countdown is over: close is visible and the timer is
        // hidden.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, timeLeft.getVisibility());

        activity.findViewById(R.id.button_open_ads).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/video-compressor", opened.getDataString());

        // Close finishes the screen once it is visible.
        close.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The ad screen of an app whose assets hold no ads.json. */
    public static class NoAdsActivity extends FullScreenAdActivity {
        @Override
        public AssetManager getAssets() {
            // Returns the framework's asset manager in place of the app's, so the ad file cannot
            // be found.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void withNoAdsToLoadBackClosesTheScreen() {
        FullScreenAdActivity activity = Robolectric.buildActivity(NoAdsActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
