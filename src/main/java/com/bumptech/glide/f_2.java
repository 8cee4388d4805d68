package com.bumptech.glide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;


/**
 * Menu actions (contact us, share the app, rate it), small checks, and the option lists of each
 * output format. Bit rates read "<number> <unit>" in ascending order, sample rates "<number>Hz" in
 * descending order, bit depths "<number> bit", and channel names are ChannelLayoutMap keys.
 */
public final class f_2 {

    // ---- bit rates (bit depths for FLAC h, AIFF e and WAV r)
    public static final String[] m = {"8 kbps", "16 kbps", "24 kbps", "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps",
            "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps"};
    public static final String[] o = {"48 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps",
            "192 kbps", "224 kbps", "256 kbps", "320 kbps"};
    public static final String[] n = o;
    public static final String[] p = o;
    public static final String[] c = {"32 kbps", "48 kbps", "64 kbps", "80 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps",
            "224 kbps", "256 kbps", "320 kbps"};
    public static final String[] i = c;
    public static final String[] k = c;
    public static final String[] j = c;
    public static final String[] s = {"32 kbps", "48 kbps", "64 kbps", "80 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps"};
    public static final String[] f = {"4.75 kbps", "5.15 kbps", "5.9 kbps", "6.7 kbps", "7.4 kbps", "7.95 kbps", "10.2 kbps", "12.2 kbps"};
    public static final String[] g = {"6.6 kbps", "8.85 kbps", "12.65 kbps", "14.25 kbps", "15.85 kbps", "18.25 kbps", "19.85 kbps",
            "23.05 kbps", "23.85 kbps"};
    public static final String[] u_2 = {"8 kbps", "16 kbps", "24 kbps", "32 kbps", "48 kbps", "64 kbps", "96 kbps", "128 kbps"};
    public static final String[] d = {"32 kbps", "48 kbps", "64 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps",
            "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps", "640 kbps"};
    public static final String[] l = {"32 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps",
            "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps"};
    public static final String[] q = {"6 kbps", "8 kbps", "16 kbps", "24 kbps", "32 kbps", "48 kbps", "64 kbps", "96 kbps",
            "128 kbps", "160 kbps", "192 kbps", "256 kbps", "320 kbps"};
    public static final String[] t = {"128 kbps", "192 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps", "640 kbps",
            "768 kbps", "1024 kbps"};
    public static final String[] h = {"16 bit", "24 bit"};
    public static final String[] e = {"16 bit", "24 bit", "32 bit"};
    public static final String[] r = {"8 bit", "16 bit", "24 bit", "32 bit"};

    // ---- sample rates
    public static final String[] J = {"96000Hz", "88200Hz", "48000Hz", "44100Hz", "32000Hz", "22050Hz", "16000Hz", "11025Hz", "8000Hz"};
    public static final String[] A = J;
    public static final String[] x = J;
    public static final String[] H = {"48000Hz", "44100Hz", "32000Hz", "22050Hz", "16000Hz", "11025Hz", "8000Hz"};
    public static final String[] G = H;
    public static final String[] K = H;
    public static final String[] L = J;
    public static final String[] F = {"48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz", "16000Hz", "12000Hz", "11025Hz", "8000Hz"};
    public static final String[] v = {"96000Hz", "88200Hz", "64000Hz", "48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz",
            "16000Hz", "12000Hz", "11025Hz", "8000Hz"};
    public static final String[] B = v;
    public static final String[] D = v;
    public static final String[] C = v;
    public static final String[] y = {"8000Hz"};
    public static final String[] z = {"16000Hz"};
    public static final String[] M = {"16000Hz", "8000Hz"};
    public static final String[] w = {"48000Hz", "44100Hz", "32000Hz"};
    public static final String[] E = {"48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz", "16000Hz"};
    public static final String[] I = {"48000Hz", "24000Hz", "16000Hz", "12000Hz", "8000Hz"};

    // ---- channels
    public static final String[] Y = {"Mono", "Stereo", "2.1", "4.0", "5.0", "5.1", "6.1", "7.1"};
    public static final String[] N = Y;
    public static final String[] d0 = Y;
    public static final String[] b0 = Y;
    public static final String[] c0 = Y;
    public static final String[] O = {"Mono", "Stereo", "4.0", "5.0", "5.1"};
    public static final String[] a0 = {"Mono", "Stereo"};
    public static final String[] U = a0;
    public static final String[] P = a0;
    public static final String[] R = a0;
    public static final String[] Q = a0;
    public static final String[] S = a0;
    public static final String[] X = a0;
    public static final String[] T = a0;
    public static final String[] Z = a0;
    public static final String[] V = {"Mono"};
    public static final String[] W = V;
    public static final String[] e0_3 = V;

    /**
     * Contact us: an e-mail to the app's support address with the app name as subject.
     */
    public static void j(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(henry.audio.compressor.R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(henry.audio.compressor.R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(henry.audio.compressor.R.string.contact_us)));
    }

    /**
     * Share the app: its store link as text.
     */
    public static void q(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(henry.audio.compressor.R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(henry.audio.compressor.R.string.share)));
    }

    /**
     * Rate the app: its store page, in the store app when there is one, else in the browser.
     */
    public static void o(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * The colour a text such as "#303F9F" names, or -1 when it names none.
     */
    public static int l(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Throws NullPointerException for a null argument, else returns it.
     */
    public static <T> T d(T arg) {
        if (arg == null) throw new NullPointerException("Argument must not be null");
        return arg;
    }
}
