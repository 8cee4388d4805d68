// Stand-in for com.limurse.iap.BillingClientConnectionListener (in-app billing wrapper): told
// whether the billing client connected.
package com.limurse.iap;

public interface BillingClientConnectionListener {
    void onConnected(boolean status, int billingResponseCode);
}
