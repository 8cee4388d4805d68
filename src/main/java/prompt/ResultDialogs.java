/*
 * Shows the app's short result dialogs: a conversion result with a View button in platform and
 * androidx forms, a plain OK message, and a share prompt. The two result dialogs return early if
 * the activity is finishing. Their View buttons reach ProgressDialogClickListener with type 0 or
 * 1, and both types open OutputActivity.
 */
package prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import app.compressor.DialogButtonListener;


import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

public abstract class ResultDialogs {

    public static void showResultDialog(
            ConversionActivity activity,
            String title,
            String message)
    {
        // A finishing activity gets no dialog, because its window is being torn down.
        if (activity.isFinishing()) {

            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogButtonListener(6))
                .setPositiveButton(
                        R.string.view,
                        new ProgressDialogClickListener(
                                activity, 0)
                ).create()
                .show();
    }

    /**
     * This is the same result dialog built with the androidx AlertDialog. Its buttons use types 7
     * and 1 instead of 6 and 0.
     */
    public static void showResultDialogLegacy(
            ConversionActivity activity,
            String title,
            String message)
    {
        if (activity.isFinishing()) {
            return;
        }

        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message);

        builder.setCancelable(Boolean.FALSE);

        builder.setNegativeButton(
                R.string.cancel,
                new DialogButtonListener(7)
                ).setPositiveButton(
                R.string.view,
                new ProgressDialogClickListener(
                        activity, 1)
                );

        builder.create()
                .show();
    }


    /**
     * This dialog is not cancelable, so only its OK button closes it.
     */
    public static void showOkDialog(Context activity, String message) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.okay, new DialogButtonListener(5))
                .create()
                .show();
    }

    /**
     * This dialog is cancelable and has one share button. The URI and context go to
     * ShareClickListener.
     */
    public static void showShareDialog(Context context, Uri uri, String message) {
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(R.string.share,
                        new ShareClickListener(uri, context))
                .create()
                .show();
    }
}
