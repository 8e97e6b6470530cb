/*
 * Parser installed as TpmsConnection's data listener; each frame it completes goes to the
 * TyreManager singleton's onFrameReceived, not to the stored connection.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameParser;

class FrameReaderAdapter extends FrameParser {
    final TpmsConnection connection;

    FrameReaderAdapter(TpmsConnection connection) {
        this.connection = connection;
    }

    @Override
    protected void onFrame(byte[] data) {
        TyreManager.getInstance().onFrameReceived(data);
    }
}
