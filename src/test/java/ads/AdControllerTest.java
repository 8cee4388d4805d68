/*
 * Robolectric tests of ad behaviour on the home and main screens. They cover consent being granted
 * before a banner appears, the hand-over to a StartApp controller, and how often the current ad is
 * shown on up navigation.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import counter.AdCounter;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.HomeActivity;
import henry.audio.compressor.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.AudioFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Before
    public void freshAdState() {
        // Both singletons are static, so they are cleared to keep consent and counter state from
        // leaking between tests.
        AdConsent.instance = null;
        AdCounter.instance = null;
    }

    /** The home screen once the consent answer and the ad loads have come in. */
    private HomeActivity homeWithAdsLoaded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Setup only queues the consent and ad-load callbacks on the main looper. Idling runs them
        // so the assertions see the loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeScreenRequestsConsentThenShowsTheBannerInItsAdArea() {
        HomeActivity home = homeWithAdsLoaded();
        LinearLayout adArea = home.findViewById(R.id.ad_layout);
        assertTrue(AdConsent.instance.consentInformation.canRequestAds());
        assertTrue(adArea.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_space).getVisibility());
    }

    @Test
    public void aFailedBannerHandsOverToStartApp() {
        HomeActivity home = homeWithAdsLoaded();
        // The cast fails unless, after the loads, the manager's current ad is a StartApp
        // controller. The next line checks that this controller belongs to that same manager.
        StartAppAdController startApp = (StartAppAdController) home.adManager.currentAd;
        assertSame(home.adManager, startApp.owner);
        assertNotNull(startApp.startAppAd);
    }

    @Test
    public void theCurrentAdShowsOnTheSecondUpNavigationAndThenEveryFifth() {
        // MainActivity is started with an empty "paths" list, so no audio files are involved.
        Intent start = new Intent().putParcelableArrayListExtra("paths", new ArrayList<AudioFile>());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        List<Integer> shownAt = new ArrayList<>();
        // A one-element array lets the anonymous listener read the loop's current press number,
        // because a captured local must be effectively final.
        int[] press = {0};
        // The real ad is replaced by a recording listener, so only the counting logic decides when
        // showAd runs.
        main.adManager.currentAd = new LifecycleListener() {
            @Override public void showAd() { shownAt.add(press[0]); }
            @Override public void onDestroy() {}
            @Override public void onPause() {}
            @Override public void onResume() {}
            @Override public void onStart() {}
            @Override public void onStop() {}
        };
        for (press[0] = 1; press[0] <= 7; press[0]++) {
            shadowOf(main).clickMenuItem(android.R.id.home);
        }
        // The ad shows on press 2 and then five presses later on press 7, so presses 1, 3–6 show
        // nothing. A further showing would fall on press 12.
        assertEquals(Arrays.asList(2, 7), shownAt);
    }
}
