package ads;

import com.google.android.gms.ads.MobileAds;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * kind 11: run on its own thread, starts the ad SDK for the AdManager's activity ahead of its
 * first request. kind 12: StartApp is ready, so the StartAppAdController gets its ad, loaded.
 */
public final class AdInitCallback implements Runnable, StartAppSDK.InitListener {

    public final int kind;
    public final Object target;

    public AdInitCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        MobileAds.initialize(((AdManager) target).activity);
    }

    @Override
    public final void onInit() {
        StartAppAdController controller = (StartAppAdController) target;
        controller.startAppAd = new StartAppAd(controller.activity);
        controller.startAppAd.loadAd();
    }
}
