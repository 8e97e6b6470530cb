/*
 * Turns a received tyre frame into either a parsed result for dataCallback or a true signal for
 * fallbackCallback.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.frame.FrameListener;

class FrameParseCallback implements FrameListener {
    final TyreManager owner;
    final ResultCallback dataCallback;
    final ResultCallback fallbackCallback;

    FrameParseCallback(TyreManager owner, ResultCallback dataCallback, ResultCallback fallbackCallback) {
        this.fallbackCallback = fallbackCallback;
        this.dataCallback = dataCallback;
        this.owner = owner;
    }

    @Override
    public void onFrameReceived(byte[] frame) {
        // A frame of at least 14 bytes whose byte 5 is not 0xFF (-1) carries tyre data; a shorter
        // frame, a -1 marker, or a missing dataCallback falls through to the fallback.
        if(frame.length >= 14 && frame[5] != -1 && this.dataCallback != null) {
            byte[] tyreBytes = new byte[8];
            // Bytes 5 through 12, eight in all, are copied out; in a 14-byte frame byte 13 is left
            // unread.
            System.arraycopy(frame, 5, tyreBytes, 0, tyreBytes.length);
            this.dataCallback.onResult(this.owner.parseTyre(tyreBytes));
            // Returning here keeps fallbackCallback from also firing for a frame that was parsed.
            return;
        }

        if(this.fallbackCallback != null) {
            this.fallbackCallback.onResult(true);
        }
    }
}
