// Stand-in for AdMob's com.google.android.gms.ads.AdRequest (play-services-ads; no served version
// has the members this app calls). A request carries nothing here: no ad server is reached.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
