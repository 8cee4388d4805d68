/*
 * Shows an error message from the service as a long toast. When the message reports a full device
 * (ENOSPC) and a progress dialog exists, it also stops the whole compression: it dismisses the
 * dialog, cleans up, marks the notification stopped and shuts the service down. Mode 0 differs
 * from every other mode only in the shutdown path: the other modes also cancel the current
 * FFmpegKit session and put the message itself into the notification.
 */
package app.compressor;

import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKit;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.R;

public final class ErrorDisplayTask implements Runnable {
    public final AudioCompressorService service;
    public final String message;
    public final int mode;

    public ErrorDisplayTask(AudioCompressorService service, String message, int i) {
        this.mode = i;
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Shutdown needs both a dialog object and the ENOSPC text; every other error only
                // produces the toast below.
                if (ProgressDialogHolder.dialog != null && message.contains("ENOSPC (No space left on device)")) {
                    ProgressDialogHolder.dialog.dismiss();
                    service.cleanUp();
                    service.notificationBuilder.setContentText(
                            service.getString(R.string.compression_stopped));
                    service.notificationBuilder.setOngoing(false);
                    service.updateNotification();
                    service.shutDown();
                }
                Toast.makeText(service, message, Toast.LENGTH_LONG).show();
                break;
            default:
                if (ProgressDialogHolder.dialog != null && message.contains("ENOSPC (No space left on device)")) {
                    ProgressDialogHolder.dialog.dismiss();
                    // Cancels the session recorded in AudioCompressorService.sessionId before
                    // cleanUp runs.
                    FFmpegKit.cancel(AudioCompressorService.sessionId);
                    service.cleanUp();
                    service.notificationBuilder.setContentText(message);
                    service.notificationBuilder.setOngoing(false);
                    service.updateNotification();
                    service.shutDown();
                }
                Toast.makeText(service, message, Toast.LENGTH_LONG).show();
                break;
        }

    }
}
