package henry.app.money;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.BillingPurchaseListener;

import com.bumptech.glide.c_2;
import app.compressor.SettingsStore;
import com.limurse.iap.IapConnector;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Remove ads: connects to billing, and BillingPurchaseListener buys the remove-ads product once
 * its price arrives.
 */
public class GoogleInAppBillingActivity extends AppCompatActivity {

    public GoogleInAppBillingActivity self;
    public IapConnector iapConnector;

    /**
     * Ads show until the remove-ads product is bought (premium flag 1).
     */
    public static boolean adsEnabled(Context context) {
        return SettingsStore.getInt(context, c_2.PREMIUM, 0) != 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        iapConnector = new IapConnector(this,
            Collections.singletonList("audio.compressor.remove_ads" /*APPLICATION SPECIFIC*/),
            new ArrayList<String>(),
            new ArrayList<String>(),
            "YOUR_BASE64_LICENSE_KEY",
            true);
        iapConnector.addPurchaseListener(new BillingPurchaseListener(this));
    }
}
