/*
 * Drives the remove_ads purchase from a GoogleInAppBillingActivity. Once prices arrive it starts
 * the purchase, and purchase or restore events for that product pass 1 to c_2.q along with the
 * activity's self.
 */
package ads;

import com.limurse.iap.DataWrappers;
import com.limurse.iap.IapConnector;
import com.limurse.iap.PurchaseServiceListener;

import henry.app.money.GoogleInAppBillingActivity;

import java.util.Map;

public final class BillingPurchaseListener implements PurchaseServiceListener {

	public final GoogleInAppBillingActivity activity;
	public BillingPurchaseListener(final GoogleInAppBillingActivity context) {
		activity = context;
	}

	@Override
	public final void onPricesUpdated(final Map map) {
		GoogleInAppBillingActivity context = activity;
		IapConnector iapConnector = context.iapConnector;
		if (iapConnector != null) {
			// Every prices update starts the purchase flow again; nothing happens when the
			// connector is null.
			iapConnector.purchase(context, "audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/, null, null);
		}
	}

	@Override
	public final void onProductPurchased(final DataWrappers.PurchaseInfo details) {
		if (details.getSku().equals("audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/)) {
			GoogleInAppBillingActivity context = activity;
			// User bought the premium product
			com.bumptech.glide.c_2.q(context.self, 1);
			// Only a matching purchase closes the activity; purchases of other products are
			// ignored.
			context.finish();
		}
	}

	@Override
	public final void onProductRestored(final DataWrappers.PurchaseInfo details) {
		if (details.getSku().equals("audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/)) {
			// User owns the premium product
			com.bumptech.glide.c_2.q(activity.self, 1);
		} else {
			// Any other restored product passes 0, so the value follows the last restored product
			// reported.
			com.bumptech.glide.c_2.q(activity.self, 0);
		}
	}

	@Override
	public final void onPurchaseFailed(final DataWrappers.PurchaseInfo purchaseInfo, final Integer errorCode) {}
}
