/*
 * Moves a FloatWindow by finger drag and turns a touch that ends where it began into a click. Each
 * event goes first to the wrapped listener, whose return value is ignored. ACTION_DOWN records the
 * start point. Each ACTION_MOVE shifts the window's params by the change since the last event, and
 * refreshPosition keeps the window on screen. ACTION_UP compares the release point with the down
 * point.
 */
package mate.steel.com.t620.features;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {

    final FloatWindow window;
    final View.OnTouchListener listener;

    DragTouchListener(FloatWindow window,View.OnTouchListener listener){
        this.window = window;
        this.listener = listener;
    }

    private int lastRawX, lastRawY;
    private int downRawX, downRawY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(listener != null)
            listener.onTouch(view,motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) motionEvent.getRawX();
                lastRawY = (int) motionEvent.getRawY();
                downRawX = lastRawX;
                downRawY = lastRawY;
                // Returning true on down keeps the later move and up events coming to this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int)motionEvent.getRawX() - lastRawX;
                Log.d("movedX", "movedX=" + moveX);

                int moveY = (int)motionEvent.getRawY() - lastRawY;
                // Moving the last point on every event makes each shift incremental: x going 100,
                // 130, 150 adds 30 and then 20.
                lastRawX = (int)motionEvent.getRawX();
                lastRawY = (int)motionEvent.getRawY();

                window.params.x += moveX;
                window.params.y += moveY;
                window.refreshPosition();
                break;

            case MotionEvent.ACTION_UP:
                // 按下与抬起位置相同视为点击
                if(((int)motionEvent.getRawX() == downRawX)&&((int)motionEvent.getRawY() == downRawY))
                    view.performClick();
                break;
        }
        return false;
    }
}
