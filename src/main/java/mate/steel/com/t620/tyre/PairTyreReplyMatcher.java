/*
 * Frame filter for the reply to a single-position learnTyres request: it accepts learnTyres frames
 * whose byte 5 is the position, -1 or -86, and marks itself done on the position or -1.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Byte 5 is compared with position cast to byte, so 0x1AA and 0xAA match the same frames.
 */
class PairTyreReplyMatcher extends FrameFilter {
    final int position;
    boolean done = false;
    final TyreManager manager;

    PairTyreReplyMatcher(TyreManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public boolean accept(byte[] bytes) {
        if (this.manager.getCommandCode(bytes) != CommandCodes.learnTyres[0]) {
            return false;
        }
        if (bytes[5] != ((byte) this.position) && bytes[5] != (byte) -1 && bytes[5] != (byte) -86) {
            return false;
        }
        // A -86 frame is accepted but leaves done false, so matching goes on until the position or
        // -1 arrives.
        if (bytes[5] == ((byte) this.position) || bytes[5] == (byte) -1) {
            this.done = true;
        }
        return true;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }
}
