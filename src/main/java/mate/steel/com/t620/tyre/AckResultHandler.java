/*
 * Frame listener that turns each non-null frame into a boolean result, true when byte 5 equals -86
 * and false otherwise; a null frame or callback gives no call.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class AckResultHandler implements FrameListener {
    final ResultCallback callback;
    final TyreManager manager;

    AckResultHandler(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        if (bytes != null && this.callback != null) {
            // bytes[5] is read unchecked, so a frame must hold at least six bytes.
            this.callback.onResult(bytes[5] == (byte) -86);
        }
    }
}
