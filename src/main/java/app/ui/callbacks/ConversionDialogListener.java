/*
 * Handles dialog buttons on the conversion screen; kind chooses the action, and the clicked button
 * index is ignored.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.arthenica.ffmpegkit.FFmpegKit;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.ui.ConversionActivity;

public final class ConversionDialogListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final ConversionActivity activity;

    public ConversionDialogListener(ConversionActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        switch (kind)
        {
            // Kind 0 closes the screen: it dismisses the dialog, finishes the activity, then
            // advances the ad counter when an ad manager exists.
            case 0:
                ProgressBar progressBar = ConversionActivity.progressBar;
                dialogInterface.dismiss();
                activity.finish();

                if (activity.adManager != null)
                    activity.adManager.advanceAdCounter();
                return;

            // Kinds 1, 2, 3 and any other value all stop the running conversion the same way: the
            // FFmpegKit session stored in AudioCompressorService is cancelled, the cancelled flag
            // is set, the dialog is dismissed and the service started with serviceIntent is
            // stopped.
            case 1:
                progressBar = ConversionActivity.progressBar;
                FFmpegKit.cancel(AudioCompressorService.sessionId);
                // cancelled is static on AudioCompressorService, so it stays true until something
                // assigns it again.
                AudioCompressorService.cancelled = true;
                dialogInterface.dismiss();
                activity.stopService(activity.serviceIntent);
                return;

            case 2:
                progressBar = ConversionActivity.progressBar;
                FFmpegKit.cancel(AudioCompressorService.sessionId);
                AudioCompressorService.cancelled = true;
                dialogInterface.dismiss();
                activity.stopService(activity.serviceIntent);
                return;

            case 3:
                progressBar = ConversionActivity.progressBar;
                FFmpegKit.cancel(AudioCompressorService.sessionId);
                AudioCompressorService.cancelled = true;
                dialogInterface.dismiss();
                activity.stopService(activity.serviceIntent);
                return;

            default:
                progressBar = ConversionActivity.progressBar;
                FFmpegKit.cancel(AudioCompressorService.sessionId);
                AudioCompressorService.cancelled = true;
                dialogInterface.dismiss();
                activity.stopService(activity.serviceIntent);
        }
    }
}
