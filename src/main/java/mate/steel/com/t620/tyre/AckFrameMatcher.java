package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Accepts settings frames whose byte 5 is 0xAA, which is -86 as a signed byte.
 */
class AckFrameMatcher extends FrameFilter {
    final TyreManager owner;

    AckFrameMatcher(TyreManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        return this.owner.getCommandCode(frame) == CommandCodes.settings[0] && frame[5] == -86;
    }
}
