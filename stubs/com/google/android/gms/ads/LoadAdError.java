// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError: why an ad could not be loaded.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final String message;

    public LoadAdError(String message) {
        this.message = message;
    }
}
