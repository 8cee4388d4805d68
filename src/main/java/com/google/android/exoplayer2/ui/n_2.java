package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Kind 1: the Share button of ResultDialogs.showShareDialog. It offers the file to other apps
 * through an ACTION_SEND chooser.
 */
public final class n_2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Uri uri;
    public final Context context;

    public n_2(Uri uri, Context context, int kind) {
        this.kind = kind;
        this.uri = uri;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
