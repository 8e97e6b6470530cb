/*
 * Frame listener that reports true to its callback for every frame it receives, whatever the
 * bytes, even a null array; the manager reference is unused here.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class AckNotifier implements FrameListener {
    final ResultCallback callback;
    final TyreManager manager;

    AckNotifier(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFrameReceived(byte[] bytes) {
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
