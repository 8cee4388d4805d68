// Stand-in for AdMob's com.google.android.gms.ads.MobileAds: SDK start-up. The stand-in has no
// adapters or ad server to prepare, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context) {}
}
