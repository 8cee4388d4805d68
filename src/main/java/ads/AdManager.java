/*
 * Owns one AdMob banner and one interstitial for an activity, and forwards pause, resume and
 * destroy to the banner. AdController builds it, sets controller and the banner, and calls
 * loadInterstitial. showAd shows a loaded interstitial and at once requests the next one. On each
 * resume it also connects to billing and, if ads are now off, empties the container and hides the
 * controller's ad layout.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.limurse.iap.IapConnector;

import henry.app.money.GoogleInAppBillingActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Helper class to handle showing banner and interstitial ads.
 */
public final class AdManager implements LifecycleListener {

	public Activity activity = null;
	public LinearLayout container = null;
	public AdController controller = null;
	public AdView banner = null;
	/**
	 * showInterstitial does nothing while this is null; InterstitialLoadListener receives this
	 * object when a load is started.
	 */
	public InterstitialAd interstitial = null;

	public AdManager(final Activity context, final LinearLayout container) {
		activity = context;
		this.container = container;
	}

	@Override
	public final void showAd() {
		showInterstitial();
	}

	/**
	 * Load an ad to be shown.
	 */
	public final void loadInterstitial() {
		Activity context = activity;
		if (!GoogleInAppBillingActivity.adsEnabled(context)) return;
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID" /*APPLICATION SPECIFIC*/, adRequest, new InterstitialLoadListener(this));
	}

	/**
	 * Show ad if it is pre-loaded.
	 */
	public final void showInterstitial() {
		Activity context = activity;
		if (!GoogleInAppBillingActivity.adsEnabled(context)) return;
		if (interstitial != null) {
			interstitial.show(context);
			// The next interstitial is requested right after showing, ready for later showAd
			// calls.
			loadInterstitial();
		}
	}

	@Override
	public final void onDestroy() {
		if (banner != null) banner.destroy();
	}

	@Override
	public final void onPause() {
		if (banner != null) banner.pause();
	}

	@Override
	public final void onResume() {
		if (banner != null) banner.resume();
		Activity context = activity;
		// A new billing connection is built on every resume, and its RestorePurchaseListener
		// reacts to restored remove_ads purchases.
		IapConnector iapConnector = new IapConnector(context,
			Collections.singletonList("audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/),
			new ArrayList<String>(),
			new ArrayList<String>(),
			"YOUR_BASE64_LICENSE_KEY",
			true);

		// Set up listener
		MutableLiveData<Boolean> ready = new MutableLiveData<>();
		ready.setValue(false);
		iapConnector.addBillingClientConnectionListener(new BillingConnectionListener(ready, 1));

		// Check for restored purchases
  	iapConnector.addPurchaseListener(new RestorePurchaseListener(context));

		// Remove banner ad for premium users
		if (!GoogleInAppBillingActivity.adsEnabled(context)) {
			// This is reached only when ads are off at this moment; the container is emptied and
			// redrawn.
			LinearLayout container = this.container;
			if (container != null) {
				container.removeAllViews();
				container.invalidate();
			}
			// Invalidating the options menu makes the activity recreate it, so menu items can
			// match the ad-free state.
			context.invalidateOptionsMenu();

			// Hide the now empty ad layout
			AdController guide = controller;
			// controller is null unless AdController.loadAds built this manager.
			if (guide != null) {
				View banner = guide.adLayout;
				if (banner != null) banner.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}

}
