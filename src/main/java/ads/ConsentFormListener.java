package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.ui.callbacks.ConsentPermissionCallback;

/**
 * Once the consent form is dismissed, or was not needed, the ads are loaded through the
 * consent-ready callback.
 */
public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

	public final ConsentPermissionCallback onConsentReady;

	public ConsentFormListener(final ConsentPermissionCallback onConsentReady) {
		this.onConsentReady = onConsentReady;
	}

	@Override
	public final void onConsentFormDismissed(final FormError error) {
		onConsentReady.run();
	}
}
