/*
 * Tap handler on PairAllTimeoutDialog's message. It posts AutoFinishEvent, closing the registered
 * auto-finishing activities, then finishes the dialog's PairAllActivity.
 */
package mate.steel.com.t620.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import mate.steel.com.t620.events.AutoFinishEvent;

class TimeoutDialogClickListener implements android.view.View.OnClickListener {

    TimeoutDialogClickListener(PairAllTimeoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new AutoFinishEvent());
        dialog.activity.finish();
    }

    final PairAllTimeoutDialog dialog;

}
