/*
 * Cancel-button handler for the rationale dialog. It closes the dialog and reports false to the
 * caller. When rememberChoice is set, it also stores SHOW_DIALOG as false, as the grant path does.
 */
package prompt;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.compressor.SettingsStore;

public final class RationaleDismissListener implements DialogInterface.OnClickListener {

    public final PermissionResultCallback resultCallback;
    public final boolean rememberChoice;
    public final Context context;

    public RationaleDismissListener(PermissionResultCallback resultCallback, boolean rememberChoice, AppCompatActivity context) {
        this.resultCallback = resultCallback;
        this.rememberChoice = rememberChoice;
        this.context        = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismiss the dialog
        dialog.dismiss();

        // Notify callback with `false`
        resultCallback.onResult(false);

        if(rememberChoice) {
            SettingsStore.putBoolean(context, "SHOW_DIALOG", false);
        }

    }
}
