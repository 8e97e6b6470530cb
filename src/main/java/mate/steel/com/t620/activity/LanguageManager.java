package mate.steel.com.t620.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mate.steel.com.t620.R;

/**
 * The app's languages. The chosen one is kept in preferences and applied to every context the
 * app, its service and its screens attach.
 */
public class LanguageManager {

    public static class Language {
        private final Locale locale;
        private final int nameResId;

        Language(Locale locale, int nameResId) {
            this.locale = locale;
            this.nameResId = nameResId;
        }

        public Locale getLocale() {
            return locale;
        }

        public int getNameResId() {
            return nameResId;
        }
    }

    public static final List<Language> languages = Arrays.asList(
            new Language(Locale.ENGLISH, R.string.language_english),
            new Language(Locale.CHINESE, R.string.language_chinese),
            new Language(new Locale("vi"), R.string.language_vietnamese));

    private static final String PREFS_NAME = "language";
    private static final String KEY_INDEX = "languageIndex";
    private static int currentIndex = -1;

    public static void init(Application application, Class<? extends Activity> mainActivity) {
        applyLanguage(application);
    }

    public static void attachContext(Context base) {
        // The app starts here, so the choice is read again from preferences.
        currentIndex = -1;
        applyLanguage(base);
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        applyLanguage(context);
    }

    /**
     * Puts the chosen locale into the context's resources. With no choice saved, the system
     * language is used when it is in the list, otherwise the first language.
     */
    public static void applyLanguage(Context context) {
        if (currentIndex == -1) {
            currentIndex = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_INDEX, -1);
        }
        if (currentIndex == -1) {
            currentIndex = 0;
            String system = Locale.getDefault().getLanguage();
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).locale.getLanguage().equals(system)) {
                    currentIndex = i;
                }
            }
        }
        Locale locale = getCurrentLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static Locale getCurrentLocale() {
        return languages.get(Math.max(currentIndex, 0)).locale;
    }

    public static int getCurrentLanguageIndex() {
        return Math.max(currentIndex, 0);
    }

    /**
     * Keeps the choice, applies it to the app and, when recreate is set, rebuilds every open
     * screen in the new language.
     */
    public static void switchLanguage(Activity activity, Language language, boolean recreate) {
        currentIndex = languages.indexOf(language);
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_INDEX, currentIndex).commit();
        applyLanguage(activity.getApplicationContext());
        applyLanguage(activity);
        if (recreate) {
            for (Activity screen : ActivityUtils.getActivityList()) {
                screen.recreate();
            }
        }
    }
}
