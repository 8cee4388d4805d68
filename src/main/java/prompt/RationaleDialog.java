/*
 * Builds and shows a non-cancelable permission rationale dialog. Cancel goes to
 * RationaleDismissListener, which reports false. Grant goes to PermissionRequestClickListener,
 * which starts the request. Both get the same resultCallback and rememberChoice.
 */
package prompt;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import henry.audio.compressor.R;

public abstract class RationaleDialog {

    public static void showRationaleDialog(
            AppCompatActivity activity,
            String permission,
            String title,
            String message,
            String deniedMessage,
            View view,
            PermissionResultCallback resultCallback,
            boolean rememberChoice
    ) {
        // Because the dialog is not cancelable, it can be closed only with one of its two buttons.
        new AlertDialog.Builder(activity).setTitle(title)
                .setCancelable(false).setMessage(message)
                .setNegativeButton(android.R.string.cancel, new RationaleDismissListener(resultCallback, rememberChoice, activity)).setPositiveButton(
                        activity.getString(R.string.grant),
                        new PermissionRequestClickListener(
                                activity, permission, resultCallback, view, deniedMessage, rememberChoice)
                ).setOnDismissListener(new NoOpDismissListener()).show();
    }

}
