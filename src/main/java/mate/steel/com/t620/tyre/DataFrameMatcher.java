package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Accepts queryTyres frames for one tyre. expectedByte is cast to a signed byte, so values above
 * 127 still match; e.g. 200 compares as -56.
 */
class DataFrameMatcher extends FrameFilter {
    final TyreManager owner;
    final int expectedByte;

    DataFrameMatcher(TyreManager owner, int expectedByte) {
        this.expectedByte = expectedByte;
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        // Byte 5 of 0xFF (-1) also passes, so FrameParseCallback can route it to the fallback.
        return this.owner.getCommandCode(frame) == CommandCodes.queryTyres[0] && (frame[5] == ((byte)this.expectedByte) || frame[5] == -1);
    }
}
