/*
 * Frame listener that reports true for every non-null frame without looking at its bytes; a null
 * frame or callback gives no call.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class NonNullNotifier implements FrameListener {
    final ResultCallback callback;
    final TyreManager manager;

    NonNullNotifier(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        if (bytes != null && this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
