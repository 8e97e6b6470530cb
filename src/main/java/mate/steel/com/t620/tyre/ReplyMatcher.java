package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

class ReplyMatcher extends FrameFilter {
    final TyreManager manager;

    ReplyMatcher(TyreManager manager) {
        this.manager = manager;
    }

    /**
     * Filters on the command byte only, against the first alarmNotice byte.
     */
    @Override
    public boolean accept(byte[] bytes) {
        return this.manager.getCommandCode(bytes) == CommandCodes.alarmNotice[0];
    }
}
