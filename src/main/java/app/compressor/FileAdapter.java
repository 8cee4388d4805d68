/*
 * Binds a list of AudioFile entries to RecyclerView rows, resolving each path to a DocumentFile to
 * show its display name. A row tap lists the options in a dialog and hands clicks to
 * ListItemClickListener together with the row's current position. On the output screen, play opens
 * AudioPlayerActivity with the path, and share opens the share dialog. files is the caller's list,
 * kept by reference, so the row count follows that list.
 */
package app.compressor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.AudioPlayerActivity;

import model.AudioFile;

import prompt.ResultDialogs;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of model.AudioFile showing each file's name. A row click opens its options (Details, then
 * Remove on MainActivity or Delete on OutputActivity); output rows also have play and share.
 */
public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.Row> {
    public final Context context;
    public final ArrayList files;
    /**
     * When true, every row hides its play and share buttons.
     */
    public final boolean removeInsteadOfDelete;

    public FileAdapter(Context context, ArrayList files, boolean removeInsteadOfDelete) {
        this.context = context;
        this.files = files;
        this.removeInsteadOfDelete = removeInsteadOfDelete;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView name;
        public final View play, share;

        public Row(View view) {
            super(view);
            name = view.findViewById(R.id.file_name);
            play = view.findViewById(R.id.play_button);
            share = view.findViewById(R.id.share_button);
        }
    }

    /**
     * Picked and output files are document or content Uris; shared files may be plain paths.
     */
    private DocumentFile document(int position) {
        Uri uri = Uri.parse(((AudioFile) files.get(position)).path);
        if ("content".equals(uri.getScheme())) {
            return DocumentFile.fromSingleUri(context, uri);
        }
        return DocumentFile.fromFile(new File(uri.getPath()));
    }

    @Override
    public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.file_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(Row row, int position) {
        // getName may return null for a document its provider cannot describe, and setText(null)
        // then shows empty text.
        row.name.setText(document(position).getName());
        // The click handlers read getAdapterPosition when clicked, not the position bound here, so
        // a row that has moved acts on its current item.
        row.itemView.setOnClickListener(view -> {
            // A new options list and dialog are built on each tap. The same OptionsList object
            // backs both the ListView and the click listener, so their indices match.
            OptionsList options = new OptionsList(this);
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, options));
            AlertDialog dialog = new AlertDialog.Builder(context).setView(list).create();
            list.setOnItemClickListener(new ListItemClickListener(this, options, view, row.getAdapterPosition(), dialog));
            dialog.show();
        });
        // Only output rows can be played and shared.
        row.play.setVisibility(removeInsteadOfDelete ? View.GONE : View.VISIBLE);
        row.share.setVisibility(removeInsteadOfDelete ? View.GONE : View.VISIBLE);
        row.play.setOnClickListener(view -> {
            Intent intent = new Intent(context, AudioPlayerActivity.class);
            // The raw path string, Uri or plain path, is passed under the "path" extra.
            intent.putExtra("path", ((AudioFile) files.get(row.getAdapterPosition())).path);
            context.startActivity(intent);
        });
        row.share.setOnClickListener(view -> ResultDialogs.showShareDialog(context,
                Uri.parse(((AudioFile) files.get(row.getAdapterPosition())).path),
                document(row.getAdapterPosition()).getName()));
    }

    @Override
    public final int getItemCount() {
        // The count is read from the shared list on every call, never cached.
        return files.size();
    }

    /**
     * Shows the file's name, size and location in a dialog over the row.
     */
    public final void showDetails(int position, View anchor) {
        // length() is the size in bytes, 0 when unknown, and formatFileSize turns 1536 into about
        // 1.5 kB.
        DocumentFile file = document(position);
        String message = context.getString(R.string.name) + ": " + file.getName() + "\n"
                + context.getString(R.string.size) + ": " + Formatter.formatFileSize(context, file.length()) + "\n"
                + context.getString(R.string.location) + ": " + Uri.decode(((AudioFile) files.get(position)).path);
        // The dialog is built with the anchor view's context rather than the adapter's. Uri.decode
        // turns escapes such as %20 back into spaces in the location line.
        new AlertDialog.Builder(anchor.getContext())
                .setTitle(R.string.details)
                .setMessage(message)
                .setPositiveButton(R.string.okay, new DialogButtonListener(4))
                .create()
                .show();
    }
}
