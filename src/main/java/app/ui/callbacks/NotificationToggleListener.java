/*
 * Saves the notification switch state under "POST_NOTIFICATIONS" and reacts to it. Turning the
 * switch on starts the POST_NOTIFICATIONS request through RationaleDialog, and the outcome reaches
 * ConsentPermissionCallback. Turning it off only tells the user, with a short toast.
 */
package app.ui.callbacks;

import android.Manifest;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.compressor.SettingsStore;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.SettingsActivity;
import prompt.PermissionResultCallback;
import prompt.RationaleDialog;

/**
 * Handles the notification switch. Every change goes to SettingsStore.putBoolean first. Turning it on shows a
 * rationale dialog before the permission request, and turning it off only shows a toast.
 */
public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;
    public final View view;

    public NotificationToggleListener(SettingsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(
            CompoundButton compoundButton,
            boolean checked)
    {
        // The preference is written before any dialog appears. The stored value therefore follows
        // the switch even when the user later cancels the rationale or refuses the permission.
        SettingsActivity host = activity;
        SettingsStore.putBoolean(
                host,
                "POST_NOTIFICATIONS",
                checked);

        if (checked) {
            String permission =
                    Manifest.permission.POST_NOTIFICATIONS;

            String title =
                    activity.getString(R.string.notification_permission);

            // The rationale text is the app name and the rationale string joined by one space.
            String message =
                    activity.getString(com.karumi.dexter.R.string.app_name)
                            + " "
                            + activity.getString(
                            R.string.notification_rational);

            // PermissionRequestClickListener shows this text as a snackbar if the permission is
            // refused.
            String onDenied =
                    activity.getString(com.karumi.dexter.R.string.app_name)
                            + " "
                            + activity.getString(
                            R.string.was_denied_notification_permission);

            // The callback receives false from the cancel button or from the refusal snackbar's
            // dismissal, and true from a grant.
            PermissionResultCallback callback =
                    new ConsentPermissionCallback(this, 19);

            // rememberChoice is true, so either dialog button also calls SettingsStore.putBoolean with "SHOW_DIALOG"
            // and false.
            RationaleDialog.showRationaleDialog(
                    host,
                    permission,
                    title,
                    message,
                    onDenied,
                    view,
                    callback,
                    true
            );
        } else {
            // Turning the switch off makes no permission call, so a permission the system already
            // granted is left as it is.
            Toast.makeText(
                    host,
                    R.string.notification_turned_off,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }


}
