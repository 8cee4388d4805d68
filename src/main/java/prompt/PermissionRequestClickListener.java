/*
 * Handles the rationale dialog's grant button. It closes the dialog and asks Dexter for one
 * permission. Two listeners are combined: one reports a grant as true, the other shows a snackbar
 * with a settings button on denial, and the snackbar's dismissal reports false. It can also record
 * that the rationale dialog should no longer be shown.
 */
package prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

import henry.audio.compressor.R;

import app.compressor.SettingsStore;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final String permission;
    public final PermissionResultCallback resultCallback;
    public final View view;
    /**
     * This text is shown in the snackbar when the permission is refused.
     */
    public final String deniedMessage;
    /**
     * When true, SHOW_DIALOG is set to false after the request is issued.
     */
    public final boolean rememberChoice;

    public PermissionRequestClickListener(AppCompatActivity context,
                                          String permission,
                                          PermissionResultCallback resultCallback,
                                          View view,
                                          String deniedMessage,
                                          boolean rememberChoice) {
        this.context = context;
        this.permission = permission;
        this.resultCallback = resultCallback;
        this.view = view;
        this.deniedMessage = deniedMessage;
        this.rememberChoice = rememberChoice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        dialog.dismiss();

        // Snackbar listener for denied permission
        Snackbar.Callback callback = new SnackbarDismissCallback(resultCallback);
        // The snackbar offers a button labelled with R.string.settings. Dismissing it in any way
        // calls SnackbarDismissCallback, which reports false.
        PermissionListener snackbarListener = SnackbarOnDeniedPermissionListener.Builder
                .with(view, deniedMessage)
                .withOpenSettingsButton(R.string.settings)
                .withCallback(callback)
                .build();

        // Combine snackbar listener with result listener
        PermissionListener permissionListener = new PermissionGrantListener(this);
        PermissionListener compositeListener = new CompositePermissionListener(
                permissionListener,
                new CompositePermissionListener(snackbarListener)
        );

        // Request permission
        Dexter.withContext(context)
                .withPermission(permission)
                .withListener(compositeListener)
                .check();

        // The flag is written once the request has been issued, whatever the result.
        if (rememberChoice) {
            SettingsStore.putBoolean(context, "SHOW_DIALOG", false);
        }
    }
}
