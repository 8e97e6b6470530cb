/*
 * Walks from the main screen to Settings and then to the language screen, with no receiver plugged
 * in. A limit row therefore refuses with the not-connected toast. Picking the second language
 * option changes the titles on the current and earlier screens at once. Then the locale is forced
 * back to English, the saved choice is applied to the application context, and a freshly started
 * language screen must still show the Chinese title.
 */
package mate.steel.com.t620;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import mate.steel.com.t620.activity.LanguageManager;
import mate.steel.com.t620.activity.MainScreenActivity;
import mate.steel.com.t620.activity.MultiLanguageSettingsActivity;
import standin.AndroidSystem;

import static mate.steel.com.t620.Screens.*;
import static org.junit.Assert.*;

/** Job 10: Chinese picked; the open screens show it, and a restart reads it again. No receiver: job 7's limit rows refuse. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void chineseShowsAndIsKeptAcrossARestart() {
        AndroidSystem android = new AndroidSystem();
        android.launch(MainScreenActivity.class);
        android.run(1000);
        tap(android, android.top.findViewById(R.id.btnSetting));
        // Row 1 is the pressure upper limit. With no receiver connected, tapping it only shows a
        // toast and opens nothing.
        tap(android, row(android.top, 1));
        assertEquals(android.top.getString(R.string.stringSettingsDeviceNotConnect), toast());

        tap(android, android.top.findViewById(R.id.textVMultiLanguage));
        assertEquals("Language", title(android.top));
        // Option index 1 is child 2 of the list, because a divider sits between each pair of
        // options.
        tap(android, option(android.top, 1));
        assertEquals("语言", title(android.top));
        // Going back to Settings shows its title in Chinese too. The change reaches screens that
        // were already open, not only new ones.
        back(android);
        assertEquals("设置", title(android.top));

        // A restart: the system language is English again and the app reads its saved choice.
        Locale.setDefault(Locale.ENGLISH);
        // The system configuration is reset to English, so any Chinese text shown later must come
        // from the app's saved choice and not from the current locale.
        Configuration config = android.app.getResources().getConfiguration();
        config.setLocale(Locale.ENGLISH);
        android.app.getResources().updateConfiguration(config, null);
        // The application's base context is passed in here, the way a new process would pass it at
        // start, so that the saved language is read again.
        LanguageManager.attachContext(android.app.getBaseContext());
        android.startActivity(new Intent(android.app, MultiLanguageSettingsActivity.class));
        assertEquals("语言", title(android.top));
    }

    /**
     * Reads the title bar text of any screen that includes the common title layout.
     */
    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString();
    }
}
