package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Accepts stopLearning frames whose byte 5 is 0xFF, which is -1 as a signed byte.
 */
class EndFrameMatcher extends FrameFilter {
    final TyreManager owner;

    EndFrameMatcher(TyreManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        return this.owner.getCommandCode(frame) == CommandCodes.stopLearning[0] && frame[5] == -1;
    }
}
