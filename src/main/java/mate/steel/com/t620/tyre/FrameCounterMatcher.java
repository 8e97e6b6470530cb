package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Tracks a learnTyres reply sequence: an 8-byte frame gives the expected count, then each 15-byte
 * frame is counted.
 */
class FrameCounterMatcher extends FrameFilter {
    int count;
    private boolean done;
    private int expected;
    final TyreManager manager;

    FrameCounterMatcher(TyreManager manager) {
        this.manager = manager;
        this.done = false;
        this.count = 0;
        this.expected = -1;
    }

    @Override
    public boolean accept(byte[] bytes) {
        // Byte 5 must be the second learnTyres byte, -1 or -86; anything else is not ours.
        if (this.manager.getCommandCode(bytes) != CommandCodes.learnTyres[0] || (bytes[5] != CommandCodes.learnTyres[1] && bytes[5] != (byte) -1 && bytes[5] != (byte) -86)) {
            return false;
        }
        // -1 at offset 5 ends the sequence at once.
        if (bytes[5] == (byte) -1) {
            this.done = true;
        } else if (bytes.length == 8) {
            // Read unsigned, e.g. byte -2 gives 254; zero means nothing follows.
            this.expected = bytes[6] & 255;
            if (this.expected <= 0) {
                this.done = true;
            }
        } else if (bytes.length == 15) {
            this.count++;
        }
        // expected starts at -1, so this cannot match before the 8-byte frame arrives.
        if (this.count == this.expected) {
            this.done = true;
        }
        return true;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }
}
