/*
 * When clicked, builds a send intent that carries the stored audio Uri as its stream extra and
 * starts it through the system chooser from the stored context.
 */
package prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The Share button of ResultDialogs.showShareDialog. It offers the file to other apps
 * through an ACTION_SEND chooser.
 */
public final class ShareClickListener implements DialogInterface.OnClickListener {
    public final Uri uri;
    public final Context context;

    public ShareClickListener(Uri uri, Context context) {
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the chosen app could not open a content Uri that it has no permission
        // of its own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
