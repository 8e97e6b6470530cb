/*
 * Posts a runnable to the main thread's looper, creating a new Handler on each call.
 */
package mate.steel.com.t620.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    public static void post(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
