package mate.steel.com.t620.utils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import mate.steel.com.t620.service.MyApplication;

public class DevicePaths {
    /**
     * The folder name follows the current locale, so changing the language moves the app directory
     * and its Log folder.
     */
    public static String getAppDirectory() {
        return MyApplication.getAppBaseDir() + "/" + getDeviceModelName();
    }

    public static String getDeviceModelName() {
        Locale locale = Utils.getApp().getResources().getConfiguration().locale;
        // Locale.equals needs an exact match, so "en_US" or "vi_VN" falls through to "T620".
        if (Locale.ENGLISH.equals(locale)) {
            return "TP-U1";
        } else if (new Locale("vi").equals(locale)) {
            return "TP-MT30";
        } else {
            return "T620";
        }
    }

    /**
     * Independent of locale, unlike getAppDirectory.
     */
    public static String getCrashDirectory() {
        return MyApplication.getAppBaseDir() + "/crash";
    }

    public static String getLogDirectory() {
        return getAppDirectory() + "/Log";
    }
}
