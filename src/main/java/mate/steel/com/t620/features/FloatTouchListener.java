/*
 * Handles touches on the floating button. A press cancels the TpmsOverlay alpha animation, and a
 * release saves the button's layout params as its position and starts the blink. It always returns
 * false, so the events still reach the view's other handling.
 */
package mate.steel.com.t620.features;

import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {

    final TpmsOverlay controller;

    FloatTouchListener(TpmsOverlay controller){
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.cancelAlphaAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                controller.savePosition(controller.floatingButton.getParams());
                controller.startButtonBlink();
                break;
        }
        return false;
    }
}
