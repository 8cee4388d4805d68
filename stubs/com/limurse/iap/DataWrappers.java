// Stand-in for com.limurse.iap.DataWrappers (in-app billing wrapper): only the purchase record is
// named.
package com.limurse.iap;

public final class DataWrappers {

    public static final class PurchaseInfo {
        private final String sku;

        public PurchaseInfo(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
