package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * kind 1: AdController's StartApp start-up callback. StartApp is only started there; its ad is
 * made once a banner fails, so being ready needs nothing more.
 */
public final class a_2 implements StartAppSDK.InitListener {

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInit() {
    }
}
