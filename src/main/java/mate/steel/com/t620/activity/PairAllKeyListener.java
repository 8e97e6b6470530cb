/*
 * A dialog key listener for the pair-all screen. A back key posts AutoFinishEvent, which closes
 * every registered auto-finishing activity, and then finishes the pair-all activity directly.
 */
package mate.steel.com.t620.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import mate.steel.com.t620.events.AutoFinishEvent;

class PairAllKeyListener implements android.content.DialogInterface.OnKeyListener {

    PairAllKeyListener(PairAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new AutoFinishEvent());
            this.activity.finish();
        }
        // Returning false leaves the key unconsumed, so the dialog still runs its own handling.
        return false;
    }

    final PairAllActivity activity;
}
