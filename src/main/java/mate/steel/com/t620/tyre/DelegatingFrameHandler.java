package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.frame.FrameListener;
import mate.steel.com.t620.frame.FrameParser;

class DelegatingFrameHandler extends FrameParser {
    final TpmsConnection connection;
    final FrameListener next;

    /**
     * filter goes to the parser base; frames reaching onFrame go to listener, or are dropped
     * when listener is null.
     */
    DelegatingFrameHandler(TpmsConnection connection, FrameFilter filter, FrameListener listener) {
        super(filter);
        this.connection = connection;
        this.next = listener;
    }

    @Override
    protected void onFrame(byte[] data) {
        if (this.next != null) {
            this.next.onFrameReceived(data);
        }
    }
}
