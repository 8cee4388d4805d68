/*
 * Routes three unrelated callbacks through one class, and each reads the shared target and arg
 * fields with its own casts. On an FFmpeg session update, target is an AudioCompressorService and
 * arg a temporary File. On a consent info update, target is an Activity and arg a
 * ConsentPermissionCallback. On a permission result, target is a ConversionActivity and arg a path
 * String. The creator must pair objects with the interface it registers this instance for, or the
 * cast throws ClassCastException.
 */
package app.compressor;

import android.app.Activity;
import android.widget.ProgressBar;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.SessionState;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.ui.ConversionActivity;

import java.io.File;

import ads.ConsentFormListener;

import app.ui.callbacks.ConsentPermissionCallback;

import prompt.PermissionResultCallback;

public final class CompletionCallback
    implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
               FFmpegSessionCompleteCallback,
               PermissionResultCallback {

    // Selects which captured call the shared callbacks make.
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * kind tells the callers apart; the callbacks themselves ignore it.
     */
    public CompletionCallback(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    
   @Override
public final void apply(FFmpegSession session) {
    AudioCompressorService service = (AudioCompressorService) target;
    File tempFile = (File) arg;

    boolean isCompressing = AudioCompressorService.isCompressing;

    // The running session's id goes into a static field so the completion branches can later
    // cancel it by id.
    if (session.getState() == SessionState.RUNNING) {
        AudioCompressorService.sessionId = session.getSessionId();
    }

    if (session.getState() == SessionState.COMPLETED) {
        service.completedCount += 1;
        service.isProcessing = false;

        // Any count other than one takes the batch path, with status 5 when currentIndex is still
        // below the size and status 6 once it has reached it. For example, three files with
        // currentIndex 1 post status 5.
        if (service.files.size() != 1) {
            if (service.currentIndex < service.files.size()) {
                service.handler.post(new CompressionStatusTask(service, 5));
            } else {
                // All compressions finished
                FFmpegKit.cancel(AudioCompressorService.sessionId);
                service.finishBatch();
                service.handler.post(new CompressionStatusTask(service, 6));
                service.onSessionEnded();
            }
        } else {
            // Single file completed
            FFmpegKit.cancel(AudioCompressorService.sessionId);
            service.finishBatch();
            service.handler.post(new CompressionStatusTask(service, 7));
            service.onSessionEnded();
        }

        // The temp file is deleted after every completed session, single or batch. The boolean
        // result of delete is ignored.
        if (tempFile != null) {
            tempFile.delete();
        }

    } else if (session.getState() == SessionState.FAILED) {
        // A failure finishes the batch only when the index has reached the end of the list, but
        // status 8 and onSessionEnded run either way.
        if (service.currentIndex == service.files.size()) {
            service.finishBatch();
        }
        service.handler.post(new CompressionStatusTask(service, 8));
        if (tempFile != null) {
            tempFile.delete();
        }
        service.onSessionEnded();
    }
}


@Override
public final void onConsentInfoUpdateSuccess() {

    final Activity activity1 = (Activity) this.target;
    final ConsentPermissionCallback callback = (ConsentPermissionCallback) this.arg;

    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity1,
            new ConsentFormListener(callback));
}

    
	@Override
	public final void onResult(boolean result) {
		final ConversionActivity conversionActivity = (ConversionActivity) this.target;

		final String path = (String) this.arg;

		ProgressBar progressBar = ConversionActivity.progressBar;
		// Both outcomes start the same conversion. Only the stored POST_NOTIFICATIONS preference
		// and the static notificationsDenied flag differ.
		if (result) {
			SettingsStore.putBoolean(conversionActivity, "POST_NOTIFICATIONS", true);
			ConversionActivity.notificationsDenied = false;
			conversionActivity.startConversion(path);
		} else {
			SettingsStore.putBoolean(conversionActivity, "POST_NOTIFICATIONS", false);
			ConversionActivity.notificationsDenied = true;
			conversionActivity.startConversion(path);
		}

	}


}
