package app.ui.callbacks;

import android.widget.Switch;

import ads.AdController;

import app.compressor.SettingsStore;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import henry.audio.compressor.R;

import prompt.PermissionResultCallback;

/**
 * One object serves several callback interfaces; kind picks the caller. 15: consent is ready, target
 * is the AdController whose ads load. 14: the consent update failed, target is the kind 15 callback,
 * which still loads the ads. 19: the notification permission answer, target is the
 * NotificationToggleListener.
 */
public final class ConsentPermissionCallback
    implements Runnable,
               ConsentInformation.OnConsentInfoUpdateFailureListener,
               PermissionResultCallback {

    public final int kind;
    public final Object target;

    public ConsentPermissionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((AdController) target).loadAds();
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        ((ConsentPermissionCallback) target).run();
    }

    /**
     * The answer is stored under "POST_NOTIFICATIONS"; a denial also turns the switch back off.
     */
    @Override
    public final void onResult(boolean isGranted) {
        NotificationToggleListener listener = (NotificationToggleListener) target;
        SettingsStore.putBoolean(listener.activity, "POST_NOTIFICATIONS", isGranted);
        if (!isGranted) {
            ((Switch) listener.activity.findViewById(R.id.notification_switch)).setChecked(false);
        }
    }
}
