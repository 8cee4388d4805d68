package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, all in one SharedPreferences file: f, e and c read a String, int or
 * boolean (with its default), n, m and l write one.
 */
public final class e_2 {
    public static final String NAME = "audio_compressor";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String f(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static int e(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean c(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void n(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void m(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void l(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
