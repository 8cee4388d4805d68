package com.bumptech.glide;

import android.content.Context;

import app.compressor.Preferences;
import app.compressor.SettingsStore;

/**
 * Stores the premium (remove ads) flag: 1 bought, 0 not; Preferences.premium follows it.
 */
public final class c_2 {
    public static final String PREMIUM = "PREMIUM";

    public static void q(Context context, int premium) {
        SettingsStore.putInt(context, PREMIUM, premium);
        Preferences.getInstance().premium = premium == 1;
    }
}
