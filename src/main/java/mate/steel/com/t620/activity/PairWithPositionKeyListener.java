/*
 * A dialog key listener for the position-pairing screen. A back key posts AutoFinishEvent, closing
 * the registered auto-finishing activities, and finishes PairWithPositionActivity.
 */
package mate.steel.com.t620.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import org.greenrobot.eventbus.EventBus;

import mate.steel.com.t620.events.AutoFinishEvent;

class PairWithPositionKeyListener implements android.content.DialogInterface.OnKeyListener {

    PairWithPositionKeyListener(PairWithPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new AutoFinishEvent());
            this.activity.finish();
        }
        // It returns false either way, so the key stays unconsumed and the dialog handles it too.
        return false;
    }

    final PairWithPositionActivity activity;
}
