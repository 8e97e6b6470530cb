/*
 * Counts ticks and fires a callback once the count reaches a limit; when repeatable, a pause of
 * 1.5 s between ticks resets the count through ResetTask posted on the main looper.
 */
package mate.steel.com.t620.utils;

import android.os.Handler;
import android.os.Looper;

import mate.steel.com.t620.connection2.ResultCallback;

public class TickCounter {
    private Handler handler = new Handler(Looper.getMainLooper());
    private ResultCallback<String> callback;
    private boolean repeatable = true;
    int count = 1;
    private int limit = Integer.MAX_VALUE;
    private Runnable resetTask = new ResetTask(this);

    final public void configure(ResultCallback<String> _cb,
                                int _limit,
                                boolean _repeatable) {
        limit = _limit;
        callback = _cb;
        repeatable = _repeatable;
    }

    /**
     * Count starts at 1, so with limit 3 the first two ticks raise it to 3 and the third fires the
     * callback and resets it; a limit of 1 fires on every tick.
     */
    final public void tick() {
        if (count >= limit) {
            count = 1;
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if (repeatable) {
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, 1500);
        }
        count++;
    }
}
