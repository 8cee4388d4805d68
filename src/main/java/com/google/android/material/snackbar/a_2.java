package com.google.android.material.snackbar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import admodel.AdItem;

import henry.custom.ads.FullScreenAdActivity;

/**
 * Kind 4: the open button of the in-house ad opens the ad's link.
 */
public final class a_2 implements View.OnClickListener {
    public final FullScreenAdActivity activity;
    public final AdItem ad;
    public final int kind;

    public a_2(FullScreenAdActivity activity, AdItem ad, int kind) {
        this.activity = activity;
        this.ad = ad;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
    }
}
