/*
 * Static helpers that the activities call directly. Three of them open outside screens through
 * intents, one turns colour text into a packed ARGB int, and the arrays hold the choices each
 * output format offers. Many format arrays are aliases of another, so they share one array object.
 * A change to an element shows under every alias.
 */
package app.compressor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import henry.audio.compressor.R;

/**
 * Menu actions (contact us, share the app, rate it), colour parsing, and the option lists of each
 * output format. Bit rates read "<number> <unit>" in ascending order, sample rates "<number>Hz" in
 * descending order, bit depths "<number> bit", and channel names are ChannelLayoutMap keys.
 */
public final class AppUtils {

    // bit rates (bit depths for FLAC, AIFF and WAV)
    public static final String[] MP3_BIT_RATES = {"8 kbps", "16 kbps", "24 kbps", "32 kbps", "40 kbps", "48 kbps", "56 kbps", "64 kbps",
            "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps"};
    /**
     * OGA_BIT_RATES is this same array object, not a copy.
     */
    public static final String[] OGG_BIT_RATES = {"48 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps", "160 kbps",
            "192 kbps", "224 kbps", "256 kbps", "320 kbps"};
    public static final String[] OGA_BIT_RATES = OGG_BIT_RATES;
    public static final String[] AAC_BIT_RATES = {"32 kbps", "48 kbps", "64 kbps", "80 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps",
            "224 kbps", "256 kbps", "320 kbps"};
    /**
     * M4A, M4R and M4B alias the AAC list, so all four offer the same eleven rates.
     */
    public static final String[] M4A_BIT_RATES = AAC_BIT_RATES;
    public static final String[] M4R_BIT_RATES = AAC_BIT_RATES;
    public static final String[] M4B_BIT_RATES = AAC_BIT_RATES;
    public static final String[] WMA_BIT_RATES = {"32 kbps", "48 kbps", "64 kbps", "80 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps"};
    /**
     * Some of these values have decimals, e.g. "4.75 kbps", so code that reads the number must
     * accept a decimal, not only an integer.
     */
    public static final String[] AMR_BIT_RATES = {"4.75 kbps", "5.15 kbps", "5.9 kbps", "6.7 kbps", "7.4 kbps", "7.95 kbps", "10.2 kbps", "12.2 kbps"};
    public static final String[] AMR_WB_BIT_RATES = {"6.6 kbps", "8.85 kbps", "12.65 kbps", "14.25 kbps", "15.85 kbps", "18.25 kbps", "19.85 kbps",
            "23.05 kbps", "23.85 kbps"};
    public static final String[] THREE_GP_BIT_RATES = {"8 kbps", "16 kbps", "24 kbps", "32 kbps", "48 kbps", "64 kbps", "96 kbps", "128 kbps"};
    public static final String[] AC3_BIT_RATES = {"32 kbps", "48 kbps", "64 kbps", "96 kbps", "128 kbps", "160 kbps", "192 kbps", "224 kbps",
            "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps", "640 kbps"};
    public static final String[] MP2_BIT_RATES = {"32 kbps", "48 kbps", "56 kbps", "64 kbps", "80 kbps", "96 kbps", "112 kbps", "128 kbps",
            "160 kbps", "192 kbps", "224 kbps", "256 kbps", "320 kbps", "384 kbps"};
    public static final String[] OPUS_BIT_RATES = {"6 kbps", "8 kbps", "16 kbps", "24 kbps", "32 kbps", "48 kbps", "64 kbps", "96 kbps",
            "128 kbps", "160 kbps", "192 kbps", "256 kbps", "320 kbps"};
    public static final String[] WV_BIT_RATES = {"128 kbps", "192 kbps", "256 kbps", "320 kbps", "384 kbps", "448 kbps", "512 kbps", "640 kbps",
            "768 kbps", "1024 kbps"};
    public static final String[] FLAC_BIT_DEPTHS = {"16 bit", "24 bit"};
    public static final String[] AIFF_BIT_DEPTHS = {"16 bit", "24 bit", "32 bit"};
    public static final String[] WAV_BIT_DEPTHS = {"8 bit", "16 bit", "24 bit", "32 bit"};

    // sample rates
    public static final String[] WAV_SAMPLE_RATES = {"96000Hz", "88200Hz", "48000Hz", "44100Hz", "32000Hz", "22050Hz", "16000Hz", "11025Hz", "8000Hz"};
    /**
     * FLAC, AIFF and WV reuse the WAV list, so each of the four offers 96000Hz as its first and
     * highest choice.
     */
    public static final String[] FLAC_SAMPLE_RATES = WAV_SAMPLE_RATES;
    public static final String[] AIFF_SAMPLE_RATES = WAV_SAMPLE_RATES;
    public static final String[] OGA_SAMPLE_RATES = {"48000Hz", "44100Hz", "32000Hz", "22050Hz", "16000Hz", "11025Hz", "8000Hz"};
    public static final String[] OGG_SAMPLE_RATES = OGA_SAMPLE_RATES;
    public static final String[] WMA_SAMPLE_RATES = OGA_SAMPLE_RATES;
    public static final String[] WV_SAMPLE_RATES = WAV_SAMPLE_RATES;
    /**
     * Each sample-rate list descends, so index 0 holds the highest rate, here 48000Hz.
     */
    public static final String[] MP3_SAMPLE_RATES = {"48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz", "16000Hz", "12000Hz", "11025Hz", "8000Hz"};
    public static final String[] AAC_SAMPLE_RATES = {"96000Hz", "88200Hz", "64000Hz", "48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz",
            "16000Hz", "12000Hz", "11025Hz", "8000Hz"};
    public static final String[] M4A_SAMPLE_RATES = AAC_SAMPLE_RATES;
    public static final String[] M4R_SAMPLE_RATES = AAC_SAMPLE_RATES;
    public static final String[] M4B_SAMPLE_RATES = AAC_SAMPLE_RATES;
    /**
     * AMR and AMR-WB each offer one rate, so a picker built from either list has a single choice.
     */
    public static final String[] AMR_SAMPLE_RATES = {"8000Hz"};
    public static final String[] AMR_WB_SAMPLE_RATES = {"16000Hz"};
    public static final String[] THREE_GP_SAMPLE_RATES = {"16000Hz", "8000Hz"};
    public static final String[] AC3_SAMPLE_RATES = {"48000Hz", "44100Hz", "32000Hz"};
    public static final String[] MP2_SAMPLE_RATES = {"48000Hz", "44100Hz", "32000Hz", "24000Hz", "22050Hz", "16000Hz"};
    public static final String[] OPUS_SAMPLE_RATES = {"48000Hz", "24000Hz", "16000Hz", "12000Hz", "8000Hz"};

    // channels
    public static final String[] OGG_CHANNELS = {"Mono", "Stereo", "2.1", "4.0", "5.0", "5.1", "6.1", "7.1"};
    public static final String[] AAC_CHANNELS = OGG_CHANNELS;
    public static final String[] FLAC_CHANNELS = OGG_CHANNELS;
    public static final String[] AIFF_CHANNELS = OGG_CHANNELS;
    public static final String[] WAV_CHANNELS = OGG_CHANNELS;
    /**
     * AC3 leaves out 2.1, 6.1 and 7.1 from the full layout list that OGG uses.
     */
    public static final String[] AC3_CHANNELS = {"Mono", "Stereo", "4.0", "5.0", "5.1"};
    /**
     * Two-channel formats alias this array. AMR, AMR-WB and 3GP get mono only through
     * AMR_CHANNELS.
     */
    public static final String[] MP3_CHANNELS = {"Mono", "Stereo"};
    public static final String[] WMA_CHANNELS = MP3_CHANNELS;
    public static final String[] M4A_CHANNELS = MP3_CHANNELS;
    public static final String[] M4R_CHANNELS = MP3_CHANNELS;
    public static final String[] M4B_CHANNELS = MP3_CHANNELS;
    public static final String[] MP2_CHANNELS = MP3_CHANNELS;
    public static final String[] OPUS_CHANNELS = MP3_CHANNELS;
    public static final String[] WV_CHANNELS = MP3_CHANNELS;
    public static final String[] OGA_CHANNELS = MP3_CHANNELS;
    public static final String[] AMR_CHANNELS = {"Mono"};
    public static final String[] AMR_WB_CHANNELS = AMR_CHANNELS;
    public static final String[] THREE_GP_CHANNELS = AMR_CHANNELS;

    /**
     * Contact us: an e-mail to the app's support address with the app name as subject.
     */
    public static void contactUs(Activity activity) {
        // The address comes from the contact_email resource. Mail apps match ACTION_SENDTO with a
        // mailto Uri, and the chooser is titled with the contact_us string.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.contact_us)));
    }

    /**
     * Share the app: its store link as text.
     */
    public static void shareApp(Activity activity) {
        // ACTION_SEND with text/plain lets any app that shares text take the link. The link is
        // built from the running package name, so a package com.example.app gives
        // details?id=com.example.app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Rate the app: its store page, in the store app when there is one, else in the browser.
     */
    public static void rateApp(Activity activity) {
        // The market scheme is tried first. Only ActivityNotFoundException, thrown when no app
        // handles that scheme, falls back to the https page, and a failure on that second start is
        // not caught.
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
    public static int parseColor(String color) {
        // Catching RuntimeException covers the IllegalArgumentException that parseColor throws for
        // text it cannot read.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            // -1 is also the packed value of opaque white (0xFFFFFFFF), so "#FFFFFF" returns the
            // same value as text that names no colour.
            return -1;
        }
    }
}
