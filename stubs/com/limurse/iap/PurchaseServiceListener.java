// Stand-in for com.limurse.iap.PurchaseServiceListener (in-app billing wrapper): prices, purchases
// and restored purchases of the connector's products.
package com.limurse.iap;

import java.util.Map;

public interface PurchaseServiceListener {
    void onPricesUpdated(Map iapKeyPrices);

    void onProductPurchased(DataWrappers.PurchaseInfo purchaseInfo);

    void onProductRestored(DataWrappers.PurchaseInfo purchaseInfo);

    void onPurchaseFailed(DataWrappers.PurchaseInfo purchaseInfo, Integer billingResponseCode);
}
