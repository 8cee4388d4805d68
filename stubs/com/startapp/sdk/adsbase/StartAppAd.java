// Stand-in for com.startapp.sdk.adsbase.StartAppAd (Start.io full-screen ad). No ad can be fetched
// from this build, so loading leaves it empty and showing it shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppAd {

    public StartAppAd(Context context) {}

    public void loadAd() {}

    public boolean showAd() {
        return false;
    }
}
