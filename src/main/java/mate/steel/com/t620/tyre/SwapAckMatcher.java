/*
 * Frame filter whose command code comes from TyreManager.getCommandCode; offset 5 is examined only
 * when that code matches.
 */
package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;

class SwapAckMatcher extends FrameFilter {
    final TyreManager manager;

    SwapAckMatcher(TyreManager manager) {
        this.manager = manager;
    }

    /**
     * Matches command 105 frames with -86 at offset 5.
     */
    @Override
    public boolean accept(byte[] bytes) {
        return this.manager.getCommandCode(bytes) == 105 && bytes[5] == (byte) -86;
    }
}
