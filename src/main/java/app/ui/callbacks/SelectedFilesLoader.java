/*
 * Fills ConversionActivity's per-file models on a worker thread. Each selected path is probed and
 * turned into an AudioFile, which goes into audioFileModels, and the distinct formats go into
 * outputPaths. The durations are summed, and two tasks are posted to the main handler in order:
 * first the total-length text, then the AdvancedModeBuilder that builds the settings views. Both
 * touch views, so neither runs on this thread.
 */
package app.ui.callbacks;

import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;

import java.util.Locale;

import media.MediaUtilsKt;
import model.AudioFile;

/**
 * Reads the selected files off the main thread: probes each one, builds its AudioFile with five
 * options, lists each format once in outputPaths, then shows the total length and posts the
 * settings builder to the main thread.
 */
public final class SelectedFilesLoader implements Runnable {
    public final ConversionActivity activity;
    public final TextView totalLengthView;
    public final TextView outputPercentageView;
    public final LinearLayout layout;
    /**
     * Not used by this class; it is passed on to AdvancedModeBuilder.
     */
    public final int size;

    public SelectedFilesLoader(ConversionActivity activity, TextView totalLengthView, TextView outputPercentageView,
               LinearLayout layout, int size) {
        this.activity = activity;
        this.totalLengthView = totalLengthView;
        this.outputPercentageView = outputPercentageView;
        this.layout = layout;
        this.size = size;
    }

    @Override
    public final void run() {
        double totalSeconds = 0;
        for (int i = 0; i < activity.selectedPaths.size(); i++) {
            String path = activity.selectedPaths.get(i);
            // The bit rate, sample rate and duration getters below are read after this probe of
            // the same path.
            MediaUtilsKt.probeMedia(activity, path);
            // The loop index becomes the file's id, so ids follow the order of selectedPaths.
            AudioFile audioFile = new AudioFile(path, i);
            audioFile.uri = Uri.parse(path);
            // The format is the name's extension, or the MIME subtype for a name without one.
            DocumentFile file = DocumentFile.fromSingleUri(activity, audioFile.uri);
            String name = file.getName();
            if (name != null && name.lastIndexOf('.') >= 0) {
                // Takes the extension from the last dot, so "Live.Take.MP3" gives ".mp3".
                audioFile.format = name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            } else if (file.getType() != null) {
                // A name without a dot falls back to the MIME subtype, so "audio/ogg" gives
                // ".ogg".
                audioFile.format = "." + file.getType().substring(file.getType().lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            }
            audioFile.bitRate = MediaUtilsKt.getBitrate();
            audioFile.sampleRate = MediaUtilsKt.getSampleRate();
            audioFile.duration = MediaUtilsKt.getDuration();
            String ext = audioFile.format.substring(1).toUpperCase(Locale.ROOT);
            // These formats are marked fixedFormat, which buildOptions uses to compress them by
            // sample rate rather than bit rate.
            audioFile.fixedFormat = ext.equals("WAV") || ext.equals("FLAC") || ext.equals("AIFF");
            activity.computeBitrateOptions(audioFile.format, audioFile);
            activity.audioFileModels.add(audioFile);
            // Each format is kept once: two MP3s and a WAV give [".mp3", ".wav"].
            if (!activity.outputPaths.contains(audioFile.format)) {
                activity.outputPaths.add(audioFile.format);
            }
            // Only a plain number counts toward the total. For example, "61.6" and "30" sum to
            // 91.6 seconds, which rounds to 92 and shows as "1:32".
            if (audioFile.duration != null && audioFile.duration.matches("\\d+(?:\\.\\d+)?")) {
                totalSeconds += Double.parseDouble(audioFile.duration);
            }
        }
        // The text is built here so that the posted lambda captures an effectively final value.
        String text = activity.getString(R.string.total_length) + " "
                + DateUtils.formatElapsedTime(Math.round(totalSeconds));
        activity.mainHandler.post(() -> totalLengthView.setText(text));
        activity.mainHandler.post(new AdvancedModeBuilder(activity, 1, outputPercentageView, layout, size));
    }
}
