package ads;

import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * AdController's StartApp start-up callback. StartApp is only started there; its ad is
 * made once a banner fails, so being ready needs nothing more.
 */
public final class StartAppInitListener implements StartAppSDK.InitListener {

    @Override
    public final void onInit() {
    }
}
