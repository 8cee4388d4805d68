package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Once the consent form is dismissed, or was not needed, the ads are loaded through the
 * consent-ready callback.
 */
public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

	public final androidx.constraintlayout.core.state.a_2 onConsentReady;

	public ConsentFormListener(final androidx.constraintlayout.core.state.a_2 onConsentReady) {
		this.onConsentReady = onConsentReady;
	}

	@Override
	public final void onConsentFormDismissed(final FormError error) {
		onConsentReady.run();
	}
}
