/*
 * Settles a NumberPickerView scroll on a supplied looper. A what-1 message polls the picker's
 * scroller until it stops, then snaps any leftover scrollOffset to an item boundary and sends a
 * what-2 message carrying the old pickedIndex and the target index. All state lives in the picker
 * (scroller, scrollState, scrollOffset, currentScrollY), which this handler reads and changes
 * directly.
 */
package mate.steel.com.t620.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PickerScrollHandler extends Handler
{
    final NumberPickerView picker;
    
    PickerScrollHandler(final NumberPickerView picker, final Looper looper) {
        super(looper);
        this.picker = picker;
    }
    
    /**
     * what 1 polls and settles the scroll. what 2 passes arg1, arg2 and obj to respondPickedValueChanged.
     */
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 2: {
                this.picker.respondPickedValueChanged(message.arg1, message.arg2, message.obj);
                break;
            }
            case 1: {
                // Stays 0 when no snap scroll starts, so the result is then sent at once.
                int duration = 0;
                // While scroller.isFinished() returns false, the handler marks the state as 1 if it was 0
                // and polls again in 32 ms, carrying obj along.
                if (!this.picker.scroller.isFinished()) {
                    if (this.picker.scrollState == 0) {
                        this.picker.onScrollStateChange(1);
                    }
                    this.picker.scrollHandler.sendMessageDelayed(this.picker.buildMessage(1, 0, 0, message.obj), 32L);
                    break;
                }
                int targetIndex;
                if (this.picker.scrollOffset != 0) {
                    if (this.picker.scrollState == 0) {
                        this.picker.onScrollStateChange(1);
                    }
                    // An offset past half an item snaps forward; any other offset scrolls back by
                    // the offset. With itemHeight 100, offset -70 scrolls +30 to the next item,
                    // while offset -20 scrolls -20 to the current one.
                    if (this.picker.scrollOffset < -this.picker.itemHeight / 2) {
                        // Time scales with the distance left, 300 ms per whole item: a 30 px move
                        // with itemHeight 100 gives 90, and the scroller runs three times that,
                        // 270 ms.
                        final int nextDuration = (int)((this.picker.itemHeight + this.picker.scrollOffset) * 300.0f / this.picker.itemHeight);
                        this.picker.scroller.startScroll(0, this.picker.currentScrollY, 0, this.picker.scrollOffset + this.picker.itemHeight, nextDuration * 3);
                        targetIndex = this.picker.getIndexByScrollY(this.picker.currentScrollY + this.picker.itemHeight + this.picker.scrollOffset);
                        duration = nextDuration;
                    }
                    else {
                        // Offset -20 with itemHeight 100 gives 60 here and a 180 ms scroll.
                        final int backDuration = (int)(-this.picker.scrollOffset * 300.0f / this.picker.itemHeight);
                        this.picker.scroller.startScroll(0, this.picker.currentScrollY, 0, this.picker.scrollOffset, backDuration * 3);
                        targetIndex = this.picker.getIndexByScrollY(this.picker.currentScrollY + this.picker.scrollOffset);
                        duration = backDuration;
                    }
                    // postInvalidate queues the redraw for the UI thread, so it works from this
                    // handler's looper.
                    this.picker.postInvalidate();
                }
                else {
                    // Already aligned, so the scroll goes idle and the index comes straight from
                    // currentScrollY.
                    this.picker.onScrollStateChange(0);
                    targetIndex = this.picker.getIndexByScrollY(this.picker.currentScrollY);
                }
                // The result waits twice the base duration, two thirds of the snap scroll (180 of
                // 270 ms), and goes to uiHandler or back here depending on respondOnUiThread.
                final Message resultMessage = this.picker.buildMessage(2, this.picker.pickedIndex, targetIndex, message.obj);
                if (this.picker.respondOnUiThread) {
                    this.picker.uiHandler.sendMessageDelayed(resultMessage, 2 * duration);
                    break;
                }
                this.picker.scrollHandler.sendMessageDelayed(resultMessage, 2 * duration);
                break;
            }
        }
    }
}
