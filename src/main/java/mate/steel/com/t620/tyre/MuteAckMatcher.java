/*
 * Frame filter that gets its command code from TyreManager.getCommandCode. The code is compared
 * first, so byte 5 is read only from frames carrying the muteBuzzer code.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

class MuteAckMatcher extends FrameFilter {
    final TyreManager manager;

    MuteAckMatcher(TyreManager manager) {
        this.manager = manager;
    }

    /**
     * Accepts only muteBuzzer frames whose byte 5 is -86.
     */
    @Override
    public boolean accept(byte[] bytes) {
        return this.manager.getCommandCode(bytes) == CommandCodes.muteBuzzer[0] && bytes[5] == (byte) -86;
    }
}
