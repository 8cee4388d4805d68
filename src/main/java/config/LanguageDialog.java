package config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.compressor.SettingsStore;

import henry.audio.compressor.R;

import java.util.Locale;

/**
 * Lets the user choose the app language: saves it, applies it and shows the screen again in it.
 */
public final class LanguageDialog {

    public static final String LANGUAGE = "LANGUAGE";
    // Language tags, in the order of R.array.languages.
    public static final String[] TAGS = {"en", "es"};

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
            .setTitle(R.string.language)
            .setItems(R.array.languages, (dialog, which) -> {
                SettingsStore.putString(activity, LANGUAGE, TAGS[which]);
                apply(activity, TAGS[which]);
                activity.recreate();
            })
            .show();
    }

    public static void apply(Activity activity, String language) {
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
