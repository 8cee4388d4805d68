package app.ui.callbacks;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.compressor.CompletionCallback;
import app.compressor.SettingsStore;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

import prompt.RationaleDialog;

/**
 * The conversion button's deferred start. On Android 13 and later, while the notification
 * permission is neither granted nor answered in the rationale dialog, the dialog asks first and
 * its answer starts the conversion; otherwise the conversion starts at once with the saved folder.
 * With no folder chosen yet it only says so. The button shows again either way.
 */
public final class ConversionStartTask implements Runnable {
    public final ConversionActivity activity;
    public final View view;

    public ConversionStartTask(ConversionActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        String folder = SettingsStore.getString(activity, "SAVED_FOLDER", null);
        if (folder == null) {
            Toast.makeText(activity, R.string.no_folder, Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
                && SettingsStore.getBoolean(activity, "SHOW_DIALOG", true)) {
            RationaleDialog.showRationaleDialog(activity, Manifest.permission.POST_NOTIFICATIONS,
                    activity.getString(R.string.notification_permission),
                    activity.getString(com.karumi.dexter.R.string.app_name) + " "
                            + activity.getString(R.string.notification_rational),
                    activity.getString(com.karumi.dexter.R.string.app_name) + " "
                            + activity.getString(R.string.was_denied_notification_permission),
                    view,
                    new CompletionCallback(activity, folder, 17),
                    true);
        } else {
            activity.startConversion(folder);
        }
        view.setVisibility(View.VISIBLE);
    }
}
