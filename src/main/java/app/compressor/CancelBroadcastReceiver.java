/*
 * Stops a running compression when a broadcast with action BROADCAST_CANCEL arrives. It cancels
 * the FFmpegKit session stored in AudioCompressorService.sessionId and sets the shared cancelled
 * flag. It then dismisses the progress dialog, marks the notification as stopped, deletes the
 * output file, removes all notifications and the channel, and shuts the service down. Any other
 * action only runs cleanUp on the service.
 */
package app.compressor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arthenica.ffmpegkit.FFmpegKit;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.R;

import java.util.Objects;

public final class CancelBroadcastReceiver extends BroadcastReceiver {

    public final AudioCompressorService service;

    public CancelBroadcastReceiver(AudioCompressorService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (Objects.equals(intent.getAction(), "BROADCAST_CANCEL")) {
            FFmpegKit.cancel(AudioCompressorService.sessionId);
            // The static flag is set right after the cancel, so CompressionStatusTask reports this
            // run as cancelled instead of successful.
            AudioCompressorService.cancelled = true;
            if (ProgressDialogHolder.dialog != null && ProgressDialogHolder.dialog.isShowing() && service.activity != null)
                ProgressDialogHolder.dialog.dismiss();
            service.notificationBuilder.setContentText(service.getString(R.string.compression_stop));
            service.notificationBuilder.setOngoing(false);
            service.cleanUp();
            if (service.outputFile != null) {
                if (service.outputFile.exists()) {
                    // Deletes whatever output the cancelled run had written.
                    service.outputFile.delete();
                }
            }
            service.notificationManager.cancelAll();
            service.notificationManager.deleteNotificationChannel("Channel_id");
            service.shutDown();
        } else {
            service.cleanUp();
        }
    }
}
