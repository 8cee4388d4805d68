package config;

import android.app.Activity;

import com.bumptech.glide.e_2;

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
     * Applies the saved language, if one was chosen, to the activity being created.
     */
    public final AppConfigBuilder build() {
        String language = e_2.f(activity, LanguageDialog.LANGUAGE, "");
        if (!language.isEmpty()) {
            LanguageDialog.apply(activity, language);
        }
        return this;
    }
}
