/*
 * Banner listener that switches AdController to StartApp ads when the AdMob banner fails to load;
 * every other banner event is ignored.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.adsbase.StartAppSDK;

import henry.app.money.GoogleInAppBillingActivity;

public final class StartAppFallbackAdListener extends AdListener {

	public final AdManager owner;

	public StartAppFallbackAdListener(final AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdClicked() {}

	@Override
	public final void onAdClosed() {}

	@Override
	public final void onAdFailedToLoad(final LoadAdError error) {
		// Swap in ad with StartApp
		StartAppAdController startAppAds = new StartAppAdController(owner.activity, owner.container);
		// The new object's owner is the same AdController, so its showAd can reach that
		// controller's bannerAds.
		AdController controller = startAppAds.owner = owner.controller;
		Activity context = startAppAds.activity;
		// StartApp is initialized only while ads are enabled, but currentAd is replaced either
		// way.
		if (GoogleInAppBillingActivity.adsEnabled(context)) {
			StartAppSDK.initParams(context, "YOUR_STARTAPP_APP_ID")
				.setCallback(new AdInitCallback(startAppAds, 12))
				.init();
		}
		// Each failure builds a new StartAppAdController, so the latest one becomes the ad that
		// advanceAdCounter shows.
		controller.currentAd = startAppAds;
	}

	@Override
	public final void onAdLoaded() {}

	@Override
	public final void onAdOpened() {}
}
