/*
 * A raw ArrayList that builds option entries for one of three owners and records that owner. For
 * MainActivity it holds the path of each selected AudioFile. For FileAdapter it holds the details
 * string followed by either delete or remove, depending on removeInsteadOfDelete. For
 * ConversionActivity it holds the integers 1 to 5.
 */
package app.compressor;

import henry.audio.compressor.R;
import henry.audio.compressor.ui.ConversionActivity;
import henry.audio.compressor.ui.MainActivity;

import model.AudioFile;

import java.util.ArrayList;

public final class OptionsList extends ArrayList {
    public final Object owner;

    public OptionsList(MainActivity mainActivity) {
        super();
        owner = mainActivity;
        for (Object audio : mainActivity.selectedPaths) {
            add(((AudioFile) audio).path);
        }
    }

    public OptionsList(FileAdapter fileAdapter) {
        super();
        owner = fileAdapter;
        add(fileAdapter.context.getString(R.string.details));
        // ListItemClickListener treats any item that is neither details nor delete as remove, so
        // the remove text needs no separate match.
        if (!fileAdapter.removeInsteadOfDelete) {
            add(fileAdapter.context.getString(R.string.delete));
        } else {
            add(fileAdapter.context.getString(R.string.remove));
        }
    }

    public OptionsList(ConversionActivity conversionActivity) {
        super();
        owner = conversionActivity;
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
    }
}
