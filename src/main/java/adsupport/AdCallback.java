/*
 * Runs when a full-screen ad's countdown ends and switches the screen from the countdown to a
 * close button.
 */
package adsupport;

import android.view.View;

import henry.custom.ads.FullScreenAdActivity;

/**
 * Kind 20: the ad's countdown finished, so the user may close it.
 */
public final class AdCallback implements Runnable {
    public final FullScreenAdActivity activity;
    public final int kind;

    public AdCallback(FullScreenAdActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The flag is set before the views change; kind is never read here.
        activity.skippable = true;
        activity.timeLeftText.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
    }
}
