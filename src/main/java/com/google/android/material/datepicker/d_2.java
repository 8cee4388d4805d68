package com.google.android.material.datepicker;

import android.view.View;

import henry.custom.ads.FullScreenAdActivity;

/**
 * Kind 3: the close button of the in-house ad.
 */
public final class d_2 implements View.OnClickListener {
    public final FullScreenAdActivity activity;
    public final int kind;

    public d_2(FullScreenAdActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
