package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.compressor.CompressionStatusTask;

import billing.ActionCallback;
import billing.BillingResponseListener;

import com.android.billingclient.api.Purchase;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.SessionState;
import com.bumptech.glide.e_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.limurse.iap.BillingService;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.internal.r7;

import henry.audio.compressor.AudioCompressorService;
import henry.audio.compressor.ui.ConversionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.Deferred;

import ads.ConsentFormListener;

import store.Annotated;

import prompt.PermissionResultCallback;

/**
 * One object serves many callback interfaces. Each method casts target and arg to the types its
 * own call needs, so an instance works only through the interface it was built for. A mismatch
 * throws ClassCastException when the callback fires.
 */
public final class a_2
    implements CallbackToFutureAdapter.Resolver,
               SynchronizationGuard.CriticalSection,
               ListenerSet.Event,
               ListenerSet.IterationFinishedEvent,
               DefaultTrackSelector.TrackInfo.Factory,
               ActionCallback,
               r7,
               ConsentInformation.OnConsentInfoUpdateSuccessListener,
               FFmpegSessionCompleteCallback,
               PermissionResultCallback {

    // Selects which captured call the shared callbacks make.
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * kind is read only by create, execute and invoke(Object); the other callbacks ignore it.
     */
    public a_2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    
    @Override
    public final Object a(Object obj) {
        // obj must be a Boolean and arg a String.
        return BannerStandard.b(
                (BannerStandard) target,
                (String) arg,
                (Boolean) obj);
    }

   @Override
public final void apply(FFmpegSession session) {
    AudioCompressorService service = (AudioCompressorService) target;
    File tempFile = (File) arg;

    boolean isCompressing = AudioCompressorService.isCompressing;

    // Recording the running session's id lets the cancel calls below target it. States other than
    // RUNNING, COMPLETED and FAILED change nothing else.
    if (session.getState() == SessionState.RUNNING) {
        AudioCompressorService.currentSessionId = session.getSessionId();
    }

    // completedCount and isProcessing are updated before the batch check, so every branch below
    // already counts this file as done.
    if (session.getState() == SessionState.COMPLETED) {
        service.completedCount += 1;
        service.isProcessing = false;

        // A batch with files left posts status 5, a finished batch posts 6, and a single-file run
        // posts 7. Finished runs cancel the recorded session and end the batch before posting.
        if (service.files.size() != 1) {
            if (service.currentIndex < service.files.size()) {
                service.handler.post(new CompressionStatusTask(service, 5));
            } else {
                // All compressions finished
                FFmpegKit.cancel(AudioCompressorService.currentSessionId);
                service.finishBatch();
                service.handler.post(new CompressionStatusTask(service, 6));
                service.onSessionEnded();
            }
        } else {
            // Single file completed
            FFmpegKit.cancel(AudioCompressorService.currentSessionId);
            service.finishBatch();
            service.handler.post(new CompressionStatusTask(service, 7));
            service.onSessionEnded();
        }

        // The temporary file is removed only after the status is queued. The result of delete is
        // ignored, so a file that cannot be deleted stays on disk.
        if (tempFile != null) {
            tempFile.delete();
        }

    } else if (session.getState() == SessionState.FAILED) {
        // The batch is closed only once currentIndex has reached the file count. Status 8 and
        // onSessionEnded follow either way.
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
public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    return androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt.a(
            (Deferred<?>) target,
            arg,
            completer);
}
    @Override
    public final void processPurchases(BillingResponseListener callback, ArrayList purchases) {
        // arg must be an Annotated here, while acknowledgePurchase expects a Purchase.
        BillingService.h(
                (BillingService) this.target,
                (Annotated) this.arg,
                callback,
                purchases);
    }

    public final void acknowledgePurchase(BillingResponseListener listener, String patch) {
        BillingService.g(
                (BillingService) this.target,
                (Purchase) this.arg,
                listener,
                patch);
    }

   
    @Override
public final List create(int groupIndex, TrackGroup trackGroup, int[] trackIndices) {
    // Kind 14 expects a String arg; every other kind expects an int[] arg.
    switch (this.kind) {
        case 14:
            return DefaultTrackSelector.d(
                    (DefaultTrackSelector.Parameters) target,
                    (String) arg,
                    groupIndex,
                    trackGroup,
                    trackIndices);

        default:
            return DefaultTrackSelector.c(
                    (DefaultTrackSelector.Parameters) target,
                    (int[]) arg,
                    groupIndex,
                    trackGroup,
                    trackIndices);
    }
}


   @Override
public final Object execute() {
    // Kind 1 expects an Iterable of events; every other kind expects a Map.
    switch (kind) {
        case 1 -> {
            Uploader uploader = (Uploader) target;
            Iterable events = (Iterable) arg;
            return Uploader.g(uploader, events);
        }
        default -> {
            Uploader uploader = (Uploader) target;
            Map grouped = (Map) arg;
            return Uploader.c(uploader, grouped);
        }
    }
}

        

    @Override
public final void invoke(Object listener) {
    // target is always the EventTime, and the type of arg depends on kind. Kind 6, like any kind
    // not listed, expects a List.
    switch (kind) {
        case 3 -> {
            AnalyticsListener.EventTime eventTime;
            Metadata metadata;
            eventTime = (AnalyticsListener.EventTime) target;
            metadata = (Metadata) arg;

            DefaultAnalyticsCollector.D(eventTime, metadata, (AnalyticsListener) listener);
        }

        case 4 -> DefaultAnalyticsCollector.m(
                (AnalyticsListener.EventTime) target,
                (DeviceInfo) arg,
                (AnalyticsListener) listener);

        case 5 -> DefaultAnalyticsCollector.g(
                (AnalyticsListener.EventTime) target,
                (TrackSelectionParameters) arg,
                (AnalyticsListener) listener);

        case 7 -> DefaultAnalyticsCollector.h(
                (AnalyticsListener.EventTime) target,
                (VideoSize) arg,
                (AnalyticsListener) listener);

        case 8 -> DefaultAnalyticsCollector.Z(
                (AnalyticsListener.EventTime) target,
                (Tracks) arg,
                (AnalyticsListener) listener);

        case 9 -> DefaultAnalyticsCollector.L(
                (AnalyticsListener.EventTime) target,
                (AudioAttributes) arg,
                (AnalyticsListener) listener);

        case 10 -> DefaultAnalyticsCollector.S(
                (AnalyticsListener.EventTime) target,
                (Player.Commands) arg,
                (AnalyticsListener) listener);

        case 11 -> DefaultAnalyticsCollector.N(
                (AnalyticsListener.EventTime) target,
                (CueGroup) arg,
                (AnalyticsListener) listener);

        case 12 -> DefaultAnalyticsCollector.t(
                (AnalyticsListener.EventTime) target,
                (PlaybackParameters) arg,
                (AnalyticsListener) listener);

        default -> DefaultAnalyticsCollector.s(
                (AnalyticsListener.EventTime) target,
                (List) arg,
                (AnalyticsListener) listener);
    }
}

@Override
public final void onConsentInfoUpdateSuccess() {

    final Activity activity1 = (Activity) this.target;
    final androidx.constraintlayout.core.state.a_2 callback = (androidx.constraintlayout.core.state.a_2) this.arg;

    // The form is shown only when the consent state requires one, and callback reaches it through
    // a ConsentFormListener.
    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity1,
            new ConsentFormListener(callback));
}

    
	@Override
	public final void onResult(boolean result) {
		final ConversionActivity conversionActivity = (ConversionActivity) this.target;

		final String path = (String) this.arg;

		ProgressBar progressBar = ConversionActivity.progressBar;
		// Both branches store the answer under "POST_NOTIFICATIONS" and start the conversion. The
		// result changes only the stored value and the static flag, never whether conversion runs.
		if (result) {
			e_2.l(conversionActivity, "POST_NOTIFICATIONS", true);
			ConversionActivity.notificationsDenied = true;
			conversionActivity.startConversion(path);
		} else {
			e_2.l(conversionActivity, "POST_NOTIFICATIONS", false);
			ConversionActivity.notificationsDenied = false;
			conversionActivity.startConversion(path);
		}

	}

	@Override
    public final void invoke(Object listener, FlagSet vals) {
        // For this iteration-finished event, target must be the collector and arg the Player.
        DefaultAnalyticsCollector.h0(
                (DefaultAnalyticsCollector) target,   // collector
                (Player) arg,                           // Player
                (AnalyticsListener) listener,           // listener
                vals                                    // FlagSet
        );
    }
}
