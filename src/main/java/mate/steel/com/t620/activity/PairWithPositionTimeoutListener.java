/*
 * Tap handler on the position-pairing timeout message. It posts AutoFinishEvent so the registered
 * auto-finishing activities close, then finishes the dialog's activity.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mate.steel.com.t620.events.AutoFinishEvent;

class PairWithPositionTimeoutListener implements android.view.View.OnClickListener {

    PairWithPositionTimeoutListener(PairWithPositionTimeoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new AutoFinishEvent());
        this.dialog.activity.finish();
    }

    final PairWithPositionTimeoutDialog dialog;
}
