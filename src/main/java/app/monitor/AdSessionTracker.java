/*
 * Implements LifecycleListener and AdDelegate with two separate setups, chosen by constructor. The
 * Activity and LinearLayout constructor sets host to the activity and receiver to a new
 * AdViewState. The lifecycle callbacks then cancel or restart that state's countdown timer, and
 * showAd shows an interstitial or starts FullScreenAdActivity. The AdImpressionOwner constructor,
 * reached through create, stores enum values in the same fields. register and unregister treat
 * host as a Context and receiver as a BroadcastReceiver for connectivity changes, and isConnected
 * reads the active network through a ValueSupplier held in source.
 */
package app.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.LinearLayout;

import ads.AdController;
import ads.AdDelegate;
import ads.AdManager;

import adview.AdViewState;

import adtimer.AdCountDownTimer;

import henry.app.money.GoogleInAppBillingActivity;
import henry.custom.ads.FullScreenAdActivity;

import measurement.AdCreativeType;
import measurement.AdImpressionOwner;
import measurement.AdImpressionType;

import util.ValueSupplier;

public final class AdSessionTracker implements LifecycleListener, AdDelegate {
    /**
     * The Activity in the view constructor, or the NATIVE creative type in the other; it is cast
     * to Context or Activity where it is used.
     */
    public Object host;
    /**
     * The LinearLayout, or the creative type passed to the other constructor.
     */
    public Object container;
    /**
     * The impression owner in one constructor and null in the view constructor; it is cast to
     * ValueSupplier in isConnected and to AdController in showAd.
     */
    public Object source;
    /**
     * Connectivity at the last register call; it starts true for the view constructor and false
     * for the other.
     */
    public boolean wasConnected;
    /**
     * Final, so it is fixed at construction: either the AdViewState or the VIEWABLE impression
     * type, cast to each use's type.
     */
    public final Object receiver;

    @Override
    public final boolean register() {
        // Records the connectivity state at the moment of registration.
        this.wasConnected = isConnected();
        try {
            ((Context) this.host).registerReceiver((BroadcastReceiver) this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            return true;
        } catch (SecurityException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register", e);
            }
            return false;
        }
    }

    @Override
    public final void onDestroy() {
        AdViewState adViewState = (AdViewState) this.receiver;
        // Each null link in the chain from receiver to countdown to timer ends the call quietly.
        if (adViewState == null) {
            return;
        }
        AdCountDownTimer adCountDownTimer = adViewState.countdown;
        if (adCountDownTimer == null) {
            return;
        }
        CountDownTimer countDownTimer = adCountDownTimer.countDown;
        if (countDownTimer == null) {
        } else {
            // onDestroy and onPause both cancel the timer; onResume starts it again.
            countDownTimer.cancel();
        }
    }

    public final boolean isConnected() {
        NetworkInfo networkInfo;
        try {
            // source must supply a ConnectivityManager here.
            networkInfo = ((ConnectivityManager) ((ValueSupplier) this.source).get()).getActiveNetworkInfo();
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e);
            }
            // If the lookup throws, the device is treated as connected.
            return true;
        }
        // A null active network counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public final void onPause() {
        AdViewState adViewState = (AdViewState) this.receiver;
        if (adViewState == null) {
            return;
        }
        AdCountDownTimer adCountDownTimer = adViewState.countdown;
        if (adCountDownTimer == null) {
            return;
        }
        CountDownTimer countDownTimer = adCountDownTimer.countDown;
        if (countDownTimer == null) {
        } else {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onResume() {
        AdViewState adViewState = (AdViewState) this.receiver;
        if (adViewState == null) {
            return;
        }
        AdCountDownTimer adCountDownTimer = adViewState.countdown;
        if (adCountDownTimer == null) {
            return;
        }
        CountDownTimer countDownTimer = adCountDownTimer.countDown;
        if (countDownTimer == null) {
        } else {
            countDownTimer.start();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    /**
     * Nothing is shown when adsEnabled returns false. Without an AdManager or its interstitial,
     * FullScreenAdActivity is started from the AdViewState's activity instead.
     */
    @Override
    public final void showAd() {
        if (GoogleInAppBillingActivity.adsEnabled((Activity) this.host)) {
            AdManager adManager = ((AdController) this.source).bannerAds;
            if (adManager == null || adManager.interstitial == null) {
                AdViewState adViewState = (AdViewState) this.receiver;
                if (adViewState == null) {
                    return;
                }
                Activity activity = adViewState.activity;
                activity.startActivity(new Intent(activity, FullScreenAdActivity.class));
            } else {
                adManager.showInterstitial();
            }
        }
    }

    @Override
    public final void unregister() {
        ((Context) this.host).unregisterReceiver((BroadcastReceiver) this.receiver);
    }

    public AdSessionTracker(AdImpressionOwner adImpressionOwner, AdCreativeType adCreativeType) {
        // The owner goes to source, VIEWABLE to receiver, NATIVE to host and the given creative
        // type to container.
        AdImpressionType impressionType = AdImpressionType.VIEWABLE;
        AdCreativeType nativeType = AdCreativeType.NATIVE;
        this.source = adImpressionOwner;
        this.receiver = impressionType;
        this.host = nativeType;
        this.container = adCreativeType;
        this.wasConnected = false;
    }

    public static AdSessionTracker create(AdImpressionOwner adImpressionOwner, AdCreativeType adCreativeType) {
        // DEFINED_BY_JAVASCRIPT as owner is rejected with an IllegalArgumentException; every other
        // owner goes to the constructor.
        if (adImpressionOwner == AdImpressionOwner.DEFINED_BY_JAVASCRIPT) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
        return new AdSessionTracker(adImpressionOwner, adCreativeType);
    }

    public AdSessionTracker(Activity activity, LinearLayout layout) {
        // The fields are nulled and then set; source stays null and wasConnected starts true.
        this.host = null;
        this.container = null;
        this.source = null;
        this.wasConnected = true;
        this.host = activity;
        this.container = layout;
        this.receiver = new AdViewState(activity, layout);
    }
}
