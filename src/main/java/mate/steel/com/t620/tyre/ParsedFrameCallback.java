package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

/**
 * Hands the whole frame to parseSettings. Without a callback, parseSettings is not called at all.
 */
class ParsedFrameCallback implements FrameListener {
    final TyreManager owner;
    final ResultCallback callback;

    ParsedFrameCallback(TyreManager owner, ResultCallback callback) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onFrameReceived(byte[] frame) {
        if(this.callback != null) {
            this.callback.onResult(this.owner.parseSettings(frame));
        }
    }
}
