package androidx.core.content.res;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import app.ui.callbacks.DeleteProgressRunnable;

import app.compressor.SettingsStore;

import henry.audio.compressor.ui.OutputActivity;

import model.AudioFile;

import java.util.ArrayList;

/**
 * Kind 2: OutputActivity's delete-all task, run on its executor. Each listed output file and its
 * record are deleted in turn, and a DeleteProgressRunnable for it is posted to the main thread.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final OutputActivity activity;
    public final int total;

    public a_2(OutputActivity activity, int total, int kind) {
        this.kind = kind;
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
