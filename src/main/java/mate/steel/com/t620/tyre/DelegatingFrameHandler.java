package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.frame.FrameListener;
import mate.steel.com.t620.frame.FrameParser;

class DelegatingFrameHandler extends FrameParser {
    final TpmsConnection connection;
    final FrameListener next;

    /**
     * ft goes to the parser base; frames reaching onFrame go to fl, or are dropped when fl is
     * null.
     */
    DelegatingFrameHandler(TpmsConnection connection, FrameFilter ft, FrameListener fl) {
        super(ft);
        this.connection = connection;
        this.next = fl;
    }

    @Override
    protected void onFrame(byte[] data) {
        if (this.next != null) {
            this.next.onFrameReceived(data);
        }
    }
}
