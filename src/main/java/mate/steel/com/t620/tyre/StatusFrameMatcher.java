package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Only the command byte is checked, so any heartbeat frame is accepted regardless of payload.
 */
class StatusFrameMatcher extends FrameFilter {
    final TyreManager owner;

    StatusFrameMatcher(TyreManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        return this.owner.getCommandCode(frame) == CommandCodes.heartbeat[0];
    }
}
