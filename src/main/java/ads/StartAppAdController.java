/*
 * Fallback ad object that becomes AdController.currentAd when the AdMob banner fails. showAd
 * prefers a loaded AdMob interstitial and otherwise shows startAppAd. Its lifecycle callbacks do
 * nothing.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.sdk.adsbase.StartAppAd;

import henry.app.money.GoogleInAppBillingActivity;

public final class StartAppAdController implements LifecycleListener {

	public Activity activity = null;
	public LinearLayout container = null;
	public AdController owner = null;
	public StartAppAd startAppAd = null;

	public StartAppAdController(final Activity context, final LinearLayout container) {
		activity = context;
		this.container = container;
	}

	@Override
	public final void showAd() {
		Activity context = activity;
		if (!GoogleInAppBillingActivity.adsEnabled(context)) return;
		// owner must be set before showAd runs because it is dereferenced here;
		// StartAppFallbackAdListener sets it.
		AdManager bannerAds = owner.bannerAds;
		if (bannerAds != null && bannerAds.interstitial != null) {
			bannerAds.showInterstitial();
		} else {
			StartAppAd ad = startAppAd;
			// When neither ad exists, the call has no effect.
			if (ad != null) ad.showAd();
		}
	}

	@Override
	public final void onDestroy() {}

	@Override
	public final void onPause() {}

	@Override
	public final void onResume() {}

	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}

}
