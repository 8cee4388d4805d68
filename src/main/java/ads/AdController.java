/*
 * Sets up consent, banner, interstitial and fallback ads for one activity, and picks which ad
 * object is shown later. The constructor clears the container and starts the StartApp SDK.
 * requestConsent asks for a consent update and then calls loadAds, which builds an AdManager when
 * ads may be requested and an in-house AdSessionTracker otherwise. The chosen object is kept in
 * currentAd, and advanceAdCounter shows it on a cycle driven by the shared AdCounter.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentRequestParameters;
import com.startapp.sdk.adsbase.StartAppSDK;

import henry.app.money.GoogleInAppBillingActivity;

import counter.AdCounter;

import app.compressor.CompletionCallback;
import app.ui.callbacks.ConsentPermissionCallback;

/**
 * Manages ad layout and shows ads.
 */
public final class AdController {

	public Activity activity = null; //Context owner
	public final AdConsent consentHelper;
	public LinearLayout container = null;
	/**
	 * AdManager.onResume reads this and hides it once ads are turned off.
	 */
	public LinearLayout adLayout = null; //Ad frame
	/**
	 * advanceAdCounter shows this object; StartAppFallbackAdListener replaces it when the banner
	 * fails to load.
	 */
	public LifecycleListener currentAd = null; //Active ad
	public AdManager bannerAds = null;
	/**
	 * When false, loadAds skips the background preload thread.
	 */
	public boolean preloadEnabled = true;
	public int requestCount = 0;

	public AdController(final Activity context, final LinearLayout container) {
		activity = context;
		// Shared consent helper, created on first use
		if (AdConsent.instance == null) AdConsent.instance = new AdConsent(context);
		this.consentHelper = AdConsent.instance;
		this.container = container;
		if (container != null) container.removeAllViews();
		StartAppSDK.initParams(activity, "YOUR_STARTAPP_APP_ID")
			.setReturnAdsEnabled(false)
			.setCallback(new StartAppInitListener())
		.init();
	}

	/**
	 * Request consent information, then load ads.
	 */
	public final void requestConsent() {
		requestCount++;
		ConsentPermissionCallback onConsentReady = new ConsentPermissionCallback(this, 15);
		AdConsent consentHelper = this.consentHelper;
		Activity context = activity;
		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context).build();
		ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
			.setConsentDebugSettings(debugSettings)
			.build();
		// The update completes asynchronously, and loadAds below runs at once, so it reads
		// whatever consent state canRequestAds reports at that moment.
		consentHelper.consentInformation.requestConsentInfoUpdate(context, parameters,
			new CompletionCallback(context, onConsentReady, 19),
			new ConsentPermissionCallback(onConsentReady, 14));

		loadAds();
	}

	/**
	 * Load ads.
	 */
	public final void loadAds() {
		if (consentHelper.consentInformation.canRequestAds()) {
			// Show ads
			if (bannerAds == null) {
				AdManager bannerAds = new AdManager(activity, container);
				this.bannerAds = bannerAds;
				bannerAds.controller = this;
				Activity context = bannerAds.activity;
				if (GoogleInAppBillingActivity.adsEnabled(context)) {
					if (bannerAds.controller.preloadEnabled) {
						new Thread(new AdInitCallback(bannerAds, 11)).start();
					}
					if (GoogleInAppBillingActivity.adsEnabled(context)) {
						bannerAds.banner = new AdView(context);
						bannerAds.banner.setAdSize(AdSize.SMART_BANNER);
						bannerAds.banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
						ViewGroup bannerContainer = bannerAds.container;
						if (bannerContainer != null) {
							bannerContainer.removeAllViews();
							bannerContainer.addView(bannerAds.banner);
						}
						AdRequest adRequest = new AdRequest.Builder().build();
						bannerAds.banner.setAdListener(new StartAppFallbackAdListener(bannerAds));
						bannerAds.banner.loadAd(adRequest);
					}
					bannerAds.loadInterstitial();
				}
				// currentAd is set even when ads are disabled, so advanceAdCounter still calls
				// showAd, which returns early in that case.
				currentAd = bannerAds;
			}
		} else {
			// No network ad can be requested: the ad counter shows the in-house ad instead.
			app.monitor.AdSessionTracker inHouseAd = new app.monitor.AdSessionTracker(activity, container);
			inHouseAd.source = this;
			currentAd = inHouseAd;
		}
	}

	/**
	 * Watch menu visibility.
	 */
	public final void watchMenuVisibility(final ActionBar a) {
		if (a != null) a.addOnMenuVisibilityListener(new MenuVisibilityListener(this));
	}

	/**
	 * Advance the ad counter and show an ad when it is due.
	 */
	public final void advanceAdCounter() {
		// Starting from count 0, one call moves it to 1. The next call shows the ad and sets 3,
		// and the increment makes 4; then come 5 and 6, and 7 wraps to 0. So in steady state an ad
		// is due every fifth call. With no currentAd at count 1, the count just goes on to 2.
		if (AdCounter.getInstance().count == 1) {
			LifecycleListener ad = currentAd;
			if (ad != null) {
				ad.showAd();
				AdCounter.getInstance().step = 0;
				AdCounter.getInstance().count = 3;
			}
		}
		AdCounter.getInstance().count++;
		if (AdCounter.getInstance().count > 6) AdCounter.getInstance().count = 0;
	}

}
