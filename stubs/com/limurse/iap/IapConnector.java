// Stand-in for com.limurse.iap.IapConnector (Google Play in-app billing wrapper). Play billing is
// not reachable from this build, so nothing is ever paid: the products come with no prices, a
// purchase stays pending and unpaid, and only products bought earlier are restored. A test alone
// may answer a pending purchase as paid, through purchaseForTest; the app never calls it.
package com.limurse.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IapConnector {

    private static IapConnector pendingConnector;
    private static String pendingSku;

    private final Context context;
    private final List<String> keys = new ArrayList<>();
    private final List<PurchaseServiceListener> purchaseListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IapConnector(Context context, List<String> nonConsumableKeys, List<String> consumableKeys,
            List<String> subscriptionKeys, String key, boolean enableLogging) {
        this.context = context.getApplicationContext();
        keys.addAll(nonConsumableKeys);
        keys.addAll(consumableKeys);
        keys.addAll(subscriptionKeys);
    }

    public void addBillingClientConnectionListener(BillingClientConnectionListener listener) {
        handler.post(() -> listener.onConnected(true, 0));
    }

    /**
     * The listener hears the products (with no price: there is no store to ask), then each of them
     * bought earlier on this device as restored.
     */
    public void addPurchaseListener(PurchaseServiceListener listener) {
        purchaseListeners.add(listener);
        handler.post(() -> {
            Map<String, List<String>> prices = new LinkedHashMap<>();
            for (String sku : keys) prices.put(sku, Collections.emptyList());
            listener.onPricesUpdated(prices);
            Set<String> owned = owned().getStringSet("owned", Collections.emptySet());
            for (String sku : keys) {
                if (owned.contains(sku)) listener.onProductRestored(new DataWrappers.PurchaseInfo(sku));
            }
        });
    }

    /**
     * Play's purchase sheet would open here; none can, so the purchase waits, unpaid.
     */
    public void purchase(Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        pendingConnector = this;
        pendingSku = sku;
    }

    /**
     * Test hook only: answers the pending purchase as paid, records the product as owned and tells
     * the connector's listeners.
     */
    public static void purchaseForTest() {
        IapConnector connector = pendingConnector;
        String sku = pendingSku;
        pendingConnector = null;
        Set<String> owned = new HashSet<>(connector.owned().getStringSet("owned", Collections.emptySet()));
        owned.add(sku);
        connector.owned().edit().putStringSet("owned", owned).apply();
        for (PurchaseServiceListener listener : connector.purchaseListeners) {
            listener.onProductPurchased(new DataWrappers.PurchaseInfo(sku));
        }
    }

    private SharedPreferences owned() {
        return context.getSharedPreferences("iap_stand_in", Context.MODE_PRIVATE);
    }
}
