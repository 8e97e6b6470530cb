/*
 * Builds storage paths below MyApplication.getAppBaseDir(). Crash files go to "<base>/crash",
 * while the app and log directories add a folder chosen by the UI language, so English gives
 * "<base>/TP-U1/Log" and an unlisted language "<base>/T620/Log". The locale is read on each call.
 */
package mate.steel.com.t620.utils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

import mate.steel.com.t620.service.MyApplication;

public class DevicePaths {
    public static String getAppDirectory() {
        return MyApplication.getAppBaseDir() + "/" + getDeviceModelName();
    }

    public static String getDeviceModelName() {
        Locale locale = Utils.getApp().getResources().getConfiguration().locale;
        // Only the language counts, so "en_US" and "vi_VN" match too.
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            return "TP-U1";
        } else if ("vi".equals(locale.getLanguage())) {
            return "TP-MT30";
        } else {
            return "T620";
        }
    }

    public static String getCrashDirectory() {
        return MyApplication.getAppBaseDir() + "/crash";
    }

    public static String getLogDirectory() {
        return getAppDirectory() + "/Log";
    }
}
