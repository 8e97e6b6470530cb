package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class TrueNotifier implements FrameListener {
    final ResultCallback callback;
    final TyreManager manager;

    TrueNotifier(TyreManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Reports true for any frame handed in, without reading its bytes; a null callback makes this
     * a no-op.
     */
    @Override
    public void onFrameReceived(byte[] bytes) {
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }
}
