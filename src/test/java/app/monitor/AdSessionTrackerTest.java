/*
 * Checks that once the ad counter comes due without consent, the controller starts the in-house
 * FullScreenAdActivity instead of a network ad.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import ads.AdConsent;
import ads.AdController;

import counter.AdCounter;

import henry.custom.ads.FullScreenAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTrackerTest {

    @Test
    public void dueCounterShowsInHouseAdWhenNoNetworkAdMayBeRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static consent instance leaves consent unknown when loadAds runs.
        AdConsent.instance = null;
        AdController controller = new AdController(activity, new LinearLayout(activity));
        // Consent is not known yet, so no network ad can be requested.
        controller.loadAds();
        // The counter is set to 1 before advancing, putting it at the point where an ad is due.
        AdCounter.getInstance().count = 1;
        controller.advanceAdCounter();

        // The fallback is seen only as a started activity intent, so the test reads the next one
        // that Robolectric recorded.
        Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdActivity.class.getName(), shown.getComponent().getClassName());
    }
}
