package app.ui.callbacks;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.compressor.SettingsStore;

import henry.audio.compressor.ui.OutputActivity;

import model.AudioFile;

import java.util.ArrayList;

/**
 * OutputActivity's delete-all task, run on its executor. Each listed output file and its
 * record are deleted in turn, and a DeleteProgressRunnable for it is posted to the main thread.
 */
public final class DeleteAllTask implements Runnable {
    public final OutputActivity activity;
    public final int total;

    public DeleteAllTask(OutputActivity activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    @Override
    public final void run() {
        // The last DeleteProgressRunnable replaces activity.files, so the list is read once here.
        ArrayList files = activity.files;
        for (int i = 0; i < total; i++) {
            AudioFile file = (AudioFile) files.get(i);
            DocumentFile.fromSingleUri(activity, Uri.parse(file.path)).delete();
            SettingsStore.putString(activity, String.valueOf(file.id), null);
            activity.mainHandler.post(new DeleteProgressRunnable(activity, i + 1, total));
        }
    }
}
