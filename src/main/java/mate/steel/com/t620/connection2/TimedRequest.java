/*
 * Request with an optional timeout and a result callback. attach binds it to the connection's
 * write handler for timeouts and to its main handler for callbacks. start schedules a
 * TimeoutRunnable after timeout milliseconds, and finish or cancel removes it. Whichever happens
 * first decides how the request ends.
 */
package mate.steel.com.t620.connection2;

import android.os.Handler;
import android.util.Log;

public class TimedRequest extends Request {
    private static final String TAG = "w";
    private Handler timeoutHandler;
    /**
     * Null until start creates it and again after it has fired; setTimeout acts only while it is
     * null.
     */
    Runnable timeoutRunnable;
    long timeout;
    TimeoutListener timeoutListener;
    ResultCallback<Boolean> callback;
    protected Handler callbackHandler;

    TimedRequest() {
    }

    private Runnable getTimeoutRunnable() {
        if (timeoutRunnable == null) timeoutRunnable = new TimeoutRunnable(this);
        return timeoutRunnable;
    }

    @Override
    void finish() {
        super.finish();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    void start() {
        // Example: a timeout of 500 makes TimeoutRunnable run on the write thread 500 ms after
        // start, unless finish or cancel removes it first. Any older pending runnable is removed,
        // so only one is ever scheduled.
        if (timeout > 0 && timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(getTimeoutRunnable(), timeout);
        } else {
            Log.w(TAG, ">>>>>>>>\u8d85\u65f6\u65f6\u95f4\u5c0f\u4e8e\u7b49\u4e8e0\uff0c\u6216\u672a\u521d\u59cb\u5316<<<<<<<<<");
        }
        super.start();
    }

    protected void notifyTimeout() {
        if (callbackHandler != null && callback != null) {
            callbackHandler.post(new TimeoutNotifyRunnable(this));
        }
    }

    @Override
    public void complete() {
        super.complete();
        // Runs the callback with true on the caller's own thread, and only while the request is
        // not yet finished.
        if (!isFinished()) {
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    Request attach(UsbSerialConnection owner) {
        timeoutHandler = owner.writeHandler;
        callbackHandler = owner.mainHandler;
        timeoutListener = owner;
        return super.attach(owner);
    }

    public TimedRequest setCallback(ResultCallback<Boolean> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A second call before start only replaces timeout; the enqueued flag keeps the request to one
     * queue entry.
     */
    public void setTimeout(long timeoutMillisSec) {
        if (timeoutRunnable == null) {
            this.timeout = timeoutMillisSec;
            super.submit();
        }
    }

    @Override
    public void cancel() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        AppLogger.info(">>>>>>>>>>>>cancel request");
        super.cancel();
    }

}
