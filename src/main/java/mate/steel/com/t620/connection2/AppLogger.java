package mate.steel.com.t620.connection2;

import android.util.Log;

/**
 * Logcat lines of the link and the app under one tag.
 */
public class AppLogger {
    private static final String TAG = "T620";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
