// Stand-in for com.startapp.sdk.adsbase.StartAppSDK (Start.io ad SDK start-up). There is no ad
// network to sign in to from this build, so init only tells the callback, later on the main thread,
// that the SDK is ready.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class StartAppSDK {

    public interface InitListener {
        void onInit();
    }

    public static InitParams initParams(Context context, String appId) {
        return new InitParams();
    }

    public static final class InitParams {
        private InitListener callback;

        // Return ads (shown when the user comes back to the app) are never shown by the stand-in.
        public InitParams setReturnAdsEnabled(boolean enabled) {
            return this;
        }

        public InitParams setCallback(InitListener callback) {
            this.callback = callback;
            return this;
        }

        public void init() {
            if (callback != null) new Handler(Looper.getMainLooper()).post(callback::onInit);
        }
    }
}
