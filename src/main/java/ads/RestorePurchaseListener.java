/*
 * Handles billing events after AdManager.onResume connects. When prices arrive it passes 0 to
 * c_2.q; a restored remove_ads purchase passes 1, and any other restored product passes 0.
 * Purchases and failures are ignored.
 */
package ads;

import android.app.Activity;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.PurchaseServiceListener;

import java.util.Map;

public final class RestorePurchaseListener implements PurchaseServiceListener {

	public final Activity activity;
	public RestorePurchaseListener(final Activity context) {
		activity = context;
	}

	@Override
	public final void onPricesUpdated(final Map map) {
		// This passes 0 on every prices update, so a 1 set by an earlier restore is overwritten.
		com.bumptech.glide.c_2.q(activity, 0);
	}

	@Override
	public final void onProductPurchased(final DataWrappers.PurchaseInfo details) {}

	@Override
	public final void onProductRestored(final DataWrappers.PurchaseInfo details) {
		if (details.getSku().equals("audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/)) {
			//Premium product restored
			com.bumptech.glide.c_2.q(activity, 1);
		} else {
			com.bumptech.glide.c_2.q(activity, 0);
		}
	}

	@Override
	public final void onPurchaseFailed(final DataWrappers.PurchaseInfo purchaseInfo, final Integer errorCode) {}
}
