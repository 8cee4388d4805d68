/*
 * Wraps the consent information from Google's User Messaging Platform for a context; the static
 * instance starts null and this class never assigns it.
 */
package ads;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Consent state shared by every AdController.
 */
public final class AdConsent {

	public static AdConsent instance = null;
	public final ConsentInformation consentInformation;

	public AdConsent(final Context context) {
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}
}
