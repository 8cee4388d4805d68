/*
 * Receives the result of loading an interstitial ad and stores it on the owning AdManager's
 * interstitial field.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded interstitial on its AdManager; a failed load leaves none.
 */
public final class InterstitialLoadListener extends InterstitialAdLoadCallback {

	public final AdManager owner;

	public InterstitialLoadListener(final AdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdLoaded(final InterstitialAd ad) {
		owner.interstitial = ad;
	}

	@Override
	public final void onAdFailedToLoad(final LoadAdError error) {
		// A failure also drops any earlier ad, so a null interstitial means no ad is ready to
		// show.
		owner.interstitial = null;
	}
}
