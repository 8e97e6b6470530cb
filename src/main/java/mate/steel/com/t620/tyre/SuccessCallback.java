/*
 * Reports true to the callback for any frame received, without reading its contents; with no
 * callback, a frame has no effect.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class SuccessCallback implements FrameListener {
    final TyreManager owner;
    final ResultCallback callback;

    SuccessCallback(TyreManager owner, ResultCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onFrameReceived(byte[] frame) {
        if(this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
