package config;

import android.app.Activity;

import app.compressor.SettingsStore;

/**
 * App settings applied to each activity as it is created: the language chosen in LanguageDialog.
 */
public final class AppConfigBuilder {

    public static String appName;
    public final Activity activity;
    public int languageDialogId;
    public int themeDialogId;

    public AppConfigBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Applies the saved language, if one was chosen, to the activity being created. Its layout was
     * inflated before this runs, so when its resources were in another language it is recreated
     * once, marked in its intent, to show them in the saved one.
     */
    public final AppConfigBuilder build() {
        String language = SettingsStore.getString(activity, LanguageDialog.LANGUAGE, "");
        if (!language.isEmpty()) {
            boolean differs = !language.equals(
                    activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            LanguageDialog.apply(activity, language);
            if (differs && !activity.getIntent().getBooleanExtra(LanguageDialog.LANGUAGE, false)) {
                activity.getIntent().putExtra(LanguageDialog.LANGUAGE, true);
                activity.recreate();
            }
        }
        return this;
    }
}
