/*
 * Handles the positive button of a delete confirmation for the file at one position of a
 * FileAdapter's list. It first treats the stored path as a document URI and otherwise as a plain
 * filesystem path. On success it clears the SettingsStore entry keyed by the file's id, deletes
 * the file, removes the entry from the list and refreshes the adapter. If neither form leads to an
 * existing file, it shows a file-does-not-exist toast.
 */
package app.compressor;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import henry.audio.compressor.R;

import model.AudioFile;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FileAdapter adapter;
    public final int position;

    public DeleteConfirmListener(FileAdapter fileAdapter, int i) {
        this.adapter = fileAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Both a DocumentFile and a File are built from the same path string, because it may hold
        // either a content URI or a filesystem path.
        DocumentFile fromSingleUri = DocumentFile.fromSingleUri(this.adapter.context,
                Uri.parse(((AudioFile) this.adapter.files.get(this.position)).path));
        File file = new File(((AudioFile) this.adapter.files.get(this.position)).path);

        if (fromSingleUri != null && fromSingleUri.exists()) {
            // Writes null under the file's id key before the file itself is deleted.
            SettingsStore.putString(this.adapter.context,
                    (String.valueOf(((AudioFile) this.adapter.files.get(this.position)).id)), null);
            fromSingleUri.delete();
            (this.adapter.files).remove((this.adapter.files).get(this.position));
            this.adapter.notifyDataSetChanged();
            return;
        }
        // Reached when the URI form does not resolve to an existing document. A path that is not a
        // document URI falls back to java.io.File, while a document URI that is gone gets the
        // toast at the end.
        if (!DocumentFile.isDocumentUri(this.adapter.context,
                Uri.parse(((AudioFile) this.adapter.files.get(this.position)).path))) {
            if (!file.exists()) {
                Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.file_does_not_exist),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            SettingsStore.putString(this.adapter.context,
                    (String.valueOf(((AudioFile) this.adapter.files.get(this.position)).id)), null);
            file.delete();
            (this.adapter.files).remove((this.adapter.files).get(this.position));
            this.adapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this.adapter.context, R.string.file_does_not_exist, Toast.LENGTH_SHORT)
                .show();
    }
}
