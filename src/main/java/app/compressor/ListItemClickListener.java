/*
 * Handles a choice in the per-file options dialog that is filled from an OptionsList. The chosen
 * item's text is compared with the localized details and delete strings. Details opens the
 * adapter's detail view, and delete asks for confirmation with DialogButtonListener(0) for cancel
 * and DeleteConfirmListener for delete. Any other item, the remove option, drops the file from the
 * list only. The options dialog is dismissed in every case.
 */
package app.compressor;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.MainActivity;

import java.util.List;
import java.util.Objects;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final View anchor;
    public final int position;
    public final AlertDialog dialog;
    public final FileAdapter owner;

    public ListItemClickListener(FileAdapter fileAdapter, OptionsList optionsList, View anchor, int i, AlertDialog alertDialog) {
        this.owner = fileAdapter;
        this.items = optionsList;
        this.anchor = anchor;
        this.position = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Matching uses the displayed text, so it relies on OptionsList adding the same string
        // resources.
        if (Objects.equals(this.items.get(i), this.owner.context.getString(R.string.details))) {
            this.owner.showDetails(this.position, this.anchor);
        } else if (Objects.equals(this.items.get(i), this.owner.context.getString(R.string.delete))) {
            String string = this.owner.context.getString(R.string.delete_file_interogation);
            new AlertDialog.Builder(this.owner.context).setTitle(R.string.delete_files).setMessage(string).setCancelable(true)
                    .setNegativeButton(R.string.cancel, new DialogButtonListener(0))
                    .setPositiveButton(R.string.delete, new DeleteConfirmListener(this.owner, this.position)).create()
                    .show();
        } else {
            // Only the in-memory list changes here; nothing is deleted from storage.
            this.owner.files.remove(this.owner.files.get(this.position));
            this.owner.notifyDataSetChanged();
            // When the list becomes empty, the adapter's context is cast to MainActivity and its
            // onResume is called directly, so that context must be a MainActivity.
            if (this.owner.files.size() == 0) {
                ((MainActivity) this.owner.context).onResume();
            }
        }
        this.dialog.dismiss();
    }
}
