/*
 * Frame listener that gathers a multi-frame tyre list reply into a shared map keyed by position.
 * An 8-byte frame sets the expected count, each 15-byte frame adds one parsed tyre, and a frame
 * whose byte 5 is -86 only sets resetPending and calls onAck. The map goes to onComplete once its
 * size reaches the count, or through CollectorFinisher after 1000 ms without a frame.
 */
package mate.steel.com.t620.tyre;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class TyreInfoCollector implements FrameListener {
    final HashMap collected;
    private int expected = 0;
    private Handler handler;
    final ResultCallback onAck;
    final ResultCallback onComplete;
    final ResultCallback onCount;
    final TyreManager manager;

    TyreInfoCollector(TyreManager manager, ResultCallback onComplete, HashMap collected, ResultCallback onAck, ResultCallback onCount) {
        this.manager = manager;
        this.onComplete = onComplete;
        this.collected = collected;
        this.onAck = onAck;
        this.onCount = onCount;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void scheduleTimeout() {
        // Clearing all queued messages first makes each frame restart the 1000 ms window instead
        // of adding another timer.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new CollectorFinisher(this), 1000);
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        if (bytes[5] == (byte) -86) {
            this.manager.resetPending = true;
            if (this.onAck != null) {
                this.onAck.onResult(true);
                return;
            }
            return;
        }
        if (bytes.length == 15) {
            byte[] sub = new byte[8];
            // Copies bytes 6 to 13, the eight bytes after byte 5, for parseTyre.
            System.arraycopy(bytes, 6, sub, 0, sub.length);
            TyreInfoBean bean = this.manager.parseTyre(sub);
            // A repeated position overwrites its entry without growing the map, so completion may
            // then come only from the timeout.
            this.collected.put(bean.getPosition(), bean);
            if (this.onCount != null) {
                this.onCount.onResult(true);
            }
            scheduleTimeout();
        } else if (bytes.length == 8) {
            // The mask reads the count unsigned, so a byte of -2 gives 254.
            this.expected = bytes[6] & 255;
            if (this.onCount != null) {
                boolean hasTyres = this.expected > 0;
                this.onCount.onResult(hasTyres);
            }
            scheduleTimeout();
        }
        // Checked for every non-ack frame: with an empty map, a count of 0 completes at once, as
        // does any frame of another length arriving before the count.
        if (this.collected.size() == this.expected) {
            this.handler.removeCallbacksAndMessages(null);
            if (this.onComplete != null) {
                this.onComplete.onResult(this.collected);
            }
        }
    }
}
