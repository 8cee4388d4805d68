/*
 * Tests the remove-ads billing screen and its effect on the home screen's ad area. With no
 * purchase, ads stay enabled and the area stays visible. A purchase made through the test hook
 * stores PREMIUM, finishes the screen and hides the area.
 */
package henry.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import ads.AdConsent;

import app.compressor.SettingsStore;
import com.limurse.iap.IapConnector;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppBillingActivityTest {

    @Before
    public void freshConsent() {
        // Consent is a static singleton, so it is cleared to keep each test's home screen from
        // reusing an earlier answer.
        AdConsent.instance = null;
    }

    /** Remove ads (the home menu opens it where Play services are installed), prices in. */
    private GoogleInAppBillingActivity removeAds() {
        GoogleInAppBillingActivity billing = Robolectric.buildActivity(GoogleInAppBillingActivity.class).setup().get();
        // Idling delivers the billing connection and price callbacks that setup queued.
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }

    /** The home screen's ad area once its ads are loaded and it has come back to the front. */
    private View homeAdArea() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming runs the home screen's resume checks again after the ads have
        // loaded, so the area's visibility reflects the current premium state.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return home.get().findViewById(R.id.ad_space);
    }

    @Test
    public void removeAdsStaysUnpaidAndTheAdsStay() {
        GoogleInAppBillingActivity billing = removeAds();
        // With nothing bought, the billing screen stays open.
        assertFalse(billing.isFinishing());
        assertTrue(GoogleInAppBillingActivity.adsEnabled(billing));
        assertEquals(View.VISIBLE, homeAdArea().getVisibility());
    }

    @Test
    public void aTestMadePurchaseStoresPremiumAndHidesTheAdArea() {
        GoogleInAppBillingActivity billing = removeAds();
        // The test hook completes a purchase, which finishes the billing screen.
        IapConnector.purchaseForTest();
        assertTrue(billing.isFinishing());
        // PREMIUM reads 1 after the purchase; it reads the default 0 when absent.
        assertEquals(1, SettingsStore.getInt(billing, "PREMIUM", 0));
        assertEquals(View.GONE, homeAdArea().getVisibility());
        // The restore check on that resume keeps the purchase.
        assertFalse(GoogleInAppBillingActivity.adsEnabled(billing));
    }
}
