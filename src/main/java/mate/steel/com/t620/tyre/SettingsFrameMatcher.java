package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Accepts settings frames whose byte 5 equals settings[1]; any other byte 5 is rejected.
 */
class SettingsFrameMatcher extends FrameFilter {
    final TyreManager owner;

    SettingsFrameMatcher(TyreManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        return this.owner.getCommandCode(frame) == CommandCodes.settings[0] && frame[5] == CommandCodes.settings[1];
    }
}
