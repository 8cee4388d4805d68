/*
 * Runs a compression batch as a foreground service with a cancel action in its notification.
 * onStartCommand reads the folder, files and mode from the intent, and runConversion then starts
 * one FFmpeg session at a time. Each finished session leads to startNextCompression, which records
 * the output and starts the next file, so the files run one after another. UI and status updates
 * are posted to a main-looper handler. onSessionEnded tears the service down after those updates.
 */
package henry.audio.compressor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.documentfile.provider.DocumentFile;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import henry.audio.compressor.ui.ConversionActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.compressor.CancelBroadcastReceiver;
import app.compressor.ChannelLayoutMap;
import app.compressor.CompletionCallback;
import app.compressor.CompressionStatusTask;
import app.compressor.ErrorDisplayTask;
import app.compressor.Preferences;
import app.compressor.SettingsStore;

import model.AudioFile;

/**
 * Foreground service of a compression run: one FFmpeg session per file, each writing a new file
 * into the chosen folder. Status changes go to CompressionStatusTask on the main looper.
 */
public class AudioCompressorService extends Service {
    /**
     * Class-wide flags of the run. onStartCommand resets cancelled and sets isCompressing, and
     * both finishBatch and cleanUp clear isCompressing.
     */
    public static long sessionId;
    public static boolean cancelled;
    public static boolean isCompressing;

    public ArrayList<AudioFile> files;
    // fileIndex is 1-based (the file shown as "k of N"); currentIndex counts the files started.
    public int fileIndex, processedIndex, currentIndex, completedCount, badFileCount;
    public boolean isProcessing, suppressResult, stopRequested, advancedMode;
    public ConversionActivity activity;
    public DocumentFile outputFolder;
    public DocumentFile outputFile;
    public Handler handler;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public CancelBroadcastReceiver cancelReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler = new Handler(Looper.getMainLooper());
        cancelled = false;
        isCompressing = true;
        outputFolder = DocumentFile.fromTreeUri(this, (Uri) intent.getParcelableExtra("folder"));
        advancedMode = intent.getBooleanExtra("mode", false);
        // Both counters start at the "position" extra, which defaults to 1, so the notification
        // reads "Compressing 1 of N".
        fileIndex = processedIndex = intent.getIntExtra("position", 1);
        files = intent.getParcelableArrayListExtra("audioFile_model_list");
        stopRequested = intent.getBooleanExtra("break_loop", false);
        activity = Preferences.getInstance().activity;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("Channel_id",
                    getString(R.string.notifications), NotificationManager.IMPORTANCE_LOW));
        }
        // The broadcast is limited to this package, and the receiver below is registered as not
        // exported on Android 13 and later, so the cancel action reaches only this service's
        // receiver.
        PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("BROADCAST_CANCEL").setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(this, "Channel_id")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.compressing))
                .setContentText(getString(R.string.compressing) + " " + fileIndex + " "
                        + getString(R.string.of) + " " + files.size())
                .setOngoing(true)
                .setProgress(100, 0, false)
                .addAction(R.drawable.ic_launcher, getString(R.string.cancel), cancelIntent);
        cancelReceiver = new CancelBroadcastReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelReceiver, new IntentFilter("BROADCAST_CANCEL"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, new IntentFilter("BROADCAST_CANCEL"));
        }
        // From Android 10 the foreground type must be given and must match the one the service
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, notificationBuilder.build());
        }

        handler.post(new CompressionStatusTask(this, 0));
        // START_NOT_STICKY: if the system kills the service, it is not restarted with a null
        // intent, which the reads above could not handle.
        return START_NOT_STICKY;
    }

    /**
     * Starts the session of the next file: a missing input posts status 2 and moves on; an error
     * while starting shows its message and ends the run as a failed session does.
     */
    public static void runConversion(AudioCompressorService service) {
        // The post-increment uses the current index and then advances it, so that a later call
        // picks up the following file.
        AudioFile file = service.files.get(service.currentIndex++);
        try {
            DocumentFile input = DocumentFile.fromSingleUri(service, file.uri);
            if (input == null || !input.exists()) {
                service.handler.post(new CompressionStatusTask(service, 2));
                // outputFile is null here, so nothing is recorded and the batch moves straight on
                // to the next file.
                service.startNextCompression();
                return;
            }
            service.handler.post(new CompressionStatusTask(service, 4));
            String name = input.getName() != null ? input.getName() : "audio" + file.format;
            // The extension is stripped only when the dot is past the first character, so
            // ".hidden" stays whole. For example, "song.mp3" with format ".mp3" becomes
            // "song_compressed.mp3".
            if (name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.format.substring(1));
            service.outputFile = service.outputFolder.createFile(mimeType != null ? mimeType : "application/octet-stream",
                    name + "_compressed" + file.format);

            // A content Uri is handed to FFmpeg through a SAF descriptor parameter; any other Uri
            // is read by its file path. The output is always written through SAF because it was
            // created in a tree folder.
            String inputPath = "content".equals(file.uri.getScheme())
                    ? FFmpegKitConfig.getSafParameterForRead(service, file.uri) : file.uri.getPath();
            String outputPath = FFmpegKitConfig.getSafParameterForWrite(service, service.outputFile.getUri());
            // -y lets FFmpeg write into the file just created, and -vn drops non-audio streams
            // such as cover art.
            String command = "-y -i \"" + inputPath + "\" -vn" + service.buildOptions(file) + " \"" + outputPath + "\"";

            service.isProcessing = true;
            // The time ffmpeg has encoded, against the probed duration, gives the progress shown.
            final double seconds = file.duration != null && file.duration.matches("\\d+(?:\\.\\d+)?")
                    ? Double.parseDouble(file.duration) : 0;
            sessionId = FFmpegKit.executeAsync(command,
                    new CompletionCallback(service, null, 0), null,
                    statistics -> {
                        if (seconds > 0) {
                            // getTime() is in milliseconds, so dividing by 10 and then by the
                            // seconds gives a percent. For example, 30000 ms into a 60 s file
                            // gives 50. The value is capped at 100, and with no known duration no
                            // progress is shown.
                            int percent = (int) Math.min(100, statistics.getTime() / 10 / seconds);
                            service.handler.post(() -> service.showProgress(percent));
                        }
                    }).getSessionId();
        } catch (Exception e) {
            service.handler.post(new ErrorDisplayTask(service, String.valueOf(e.getMessage()), 0));
            // If the failing file was the last one, the batch is marked finished before status 8
            // is posted.
            if (service.currentIndex == service.files.size()) {
                service.finishBatch();
            }
            service.handler.post(new CompressionStatusTask(service, 8));
            service.onSessionEnded();
        }
    }

    /**
     * FFmpeg options from the file's settings. Simple mode changes the sample rate of fixedFormat
     * and OGA files and the bit rate of the others; advanced mode applies every chosen setting
     * (for WAV, AIFF and FLAC the bit-rate choice is a bit depth).
     */
    public final String buildOptions(AudioFile file) {
        String format = file.format.substring(1).toUpperCase(Locale.ROOT);
        boolean bySampleRate = file.fixedFormat || format.equals("OGA");
        StringBuilder options = new StringBuilder();
        // An "N bit" value is a bit depth, which only advanced mode applies. For example, AIFF "24
        // bit" gives " -c:a pcm_s24be", WAV "8 bit" gives " -c:a pcm_u8", and FLAC "24 bit" gives
        // " -sample_fmt s32".
        if (file.bitRate != null && file.bitRate.endsWith(" bit")) {
            String depth = file.bitRate.split(" ")[0];
            if (advancedMode && format.equals("FLAC")) {
                options.append(depth.equals("16") ? " -sample_fmt s16" : " -sample_fmt s32");
            } else if (advancedMode) {
                options.append(depth.equals("8") ? " -c:a pcm_u8" : " -c:a pcm_s" + depth + (format.equals("AIFF") ? "be" : "le"));
            }
        } else if (file.bitRate != null && !file.bitRate.isEmpty() && (advancedMode || !bySampleRate)) {
            // Only the number before the first space is kept, so "128 kbps" gives " -b:a 128k".
            options.append(" -b:a ").append(file.bitRate.split(" ")[0]).append("k");
        }
        if (file.sampleRate != null && !file.sampleRate.isEmpty() && (advancedMode || bySampleRate)) {
            // "Hz" is removed, so "44100Hz" gives " -ar 44100".
            options.append(" -ar ").append(file.sampleRate.replace("Hz", ""));
        }
        if (advancedMode && file.channels != null) {
            options.append(" -ac ").append(new ChannelLayoutMap().get(file.channels));
        }
        return options.toString();
    }

    /**
     * After a finished session: records its output for OutputActivity ("NUM_OF_FILES" and keys
     * "1".."N") unless cancelled, then starts the next file if any is left.
     */
    public void startNextCompression() {
        if (cancelled) {
            return;
        }
        if (outputFile != null) {
            // Outputs are stored under consecutive keys. With NUM_OF_FILES at 2, the Uri goes
            // under "3" and the count becomes 3.
            int count = SettingsStore.getInt(this, "NUM_OF_FILES", 0) + 1;
            SettingsStore.putString(this, String.valueOf(count), outputFile.getUri().toString());
            SettingsStore.putInt(this, "NUM_OF_FILES", count);
            // Cleared so that a later skipped input does not record the same output twice.
            outputFile = null;
        }
        if (currentIndex < files.size()) {
            runConversion(this);
        }
    }

    /**
     * Shows how far the running file has got in the dialog (the batch dialog's bar too) and in the
     * notification.
     */
    public void showProgress(int percent) {
        // The dialog's views are statics that can be null, so each one is checked before it is
        // set.
        if (ConversionActivity.statisticsView != null) {
            ConversionActivity.statisticsView.setText(getString(R.string.compressed_percent, percent));
        }
        // The bar is updated only when the batch has more than one file.
        if (files.size() != 1 && ConversionActivity.progressBar != null) {
            ConversionActivity.progressBar.setProgress(percent);
        }
        notificationBuilder.setProgress(100, percent, false);
        updateNotification();
    }

    public void updateNotification() {
        notificationManager.notify(1, notificationBuilder.build());
    }

    public void finishBatch() {
        isCompressing = false;
    }

    /**
     * The run is over: the service leaves the foreground (its notification stays) and stops, on the
     * main looper after the status already posted.
     */
    public void onSessionEnded() {
        // Posting after the status tasks already queued on the main looper lets them run before
        // the service stops.
        handler.post(() -> {
            cleanUp();
            shutDown();
        });
    }

    public void cleanUp() {
        isProcessing = false;
        isCompressing = false;
        if (cancelReceiver != null) {
            // Setting the receiver to null keeps the second cleanUp, from onDestroy, from
            // unregistering it again.
            unregisterReceiver(cancelReceiver);
            cancelReceiver = null;
        }
        // DETACH leaves the final notification showing after the service stops.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH);
    }

    public void shutDown() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        cleanUp();
        super.onDestroy();
    }
}
