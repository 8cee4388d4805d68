// Stand-in for AdMob's com.google.android.gms.ads.AdSize: only the smart banner size is named.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
