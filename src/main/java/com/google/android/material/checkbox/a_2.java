package com.google.android.material.checkbox;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts a service in the foreground (Android 8 and later require it for work that goes on while
 * the app is in the background).
 */
public final class a_2 {
    public static void w(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
