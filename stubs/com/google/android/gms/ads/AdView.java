// Stand-in for AdMob's com.google.android.gms.ads.AdView (banner view). No ad server can be reached
// from this build, so loadAd reports a load failure to the listener, later on the main thread as
// the real banner does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    // Size and unit only matter to an ad server.
    public void setAdSize(AdSize size) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(new LoadAdError("No ad service in this build"));
        });
    }

    // With no ad shown there is nothing to stop, pause or resume.
    public void destroy() {}

    public void pause() {}

    public void resume() {}
}
