/*
 * Passes the billing client's connection result into a LiveData so observers learn whether billing
 * connected.
 */
package ads;

import androidx.lifecycle.MutableLiveData;

import com.limurse.iap.BillingClientConnectionListener;

/**
 * Publishes whether the billing client connected.
 */
public final class BillingConnectionListener implements BillingClientConnectionListener {

	public final MutableLiveData<Boolean> connected;
	public final int kind;

	public BillingConnectionListener(final MutableLiveData<Boolean> connected, final int kind) {
		this.connected = connected;
		this.kind = kind;
	}

	@Override
	public final void onConnected(final boolean status, final int billingResponseCode) {
		// Only the status is published; billingResponseCode and kind are ignored.
		// LiveData.setValue must be called on the main thread.
		connected.setValue(status);
	}
}
