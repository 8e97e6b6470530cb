/*
 * Closes an activity after a period with no user input, and also closes it when an AutoFinishEvent
 * is posted on the default EventBus. One Handler holds a single delayed finish task. Each touch
 * and each resume cancels and reposts that task, and onStop cancels it. Registration on the bus
 * happens in onCreate and is undone in onDestroy. Both the timer and the registration depend on
 * isAutoFinishEnabled, which subclasses can override to switch the behaviour off.
 */
package mate.steel.com.t620.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mate.steel.com.t620.events.AutoFinishEvent;

public class AutoFinishActity extends AppCompatActivity {

    public AutoFinishActity() {
        handler = new Handler();
        // The runnable is built once and kept, so removeCallbacks can match the same instance that
        // postDelayed queued.
        finishRunnable = new AutoFinishRunnable(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer is rearmed before dispatch, so any touch counts as activity, even one that a
        // child view consumes.
        restartAutoFinishTimer();
        return super.dispatchTouchEvent(ev);
    }

    protected void cancelAutoFinish() {
        handler.removeCallbacks(finishRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenterAutoFinishEnevt(AutoFinishEvent event) {
        if (event != null && isAutoFinishEnabled()) {
            // The pending task is dropped first so it cannot fire again on an activity that is
            // already finishing.
            cancelAutoFinish();
            finish();
        }
    }

    // Finishes the activity after three minutes without interaction.
    protected void restartAutoFinishTimer() {
        if (isAutoFinishEnabled()) {
            // Removing first keeps at most one pending task; posting the same runnable again
            // without removal would queue a second one.
            cancelAutoFinish();
            handler.postDelayed(finishRunnable, 180000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAutoFinishEnabled()) {
            // EventBus rejects registering the same subscriber twice, so the check lets onCreate
            // run more than once safely.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartAutoFinishTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelAutoFinish();
    }

    protected boolean isAutoFinishEnabled() {
        return true;
    }

    private Handler handler;
    private Runnable finishRunnable;
}
