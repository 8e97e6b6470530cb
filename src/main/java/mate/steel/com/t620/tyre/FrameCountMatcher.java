package mate.steel.com.t620.tyre;

import mate.steel.com.t620.frame.FrameFilter;
import mate.steel.com.t620.utils.CommandCodes;

/**
 * Matches queryTyres frames whose byte 5 equals queryTyres[1], and counts the data frames announced
 * by an 8-byte header.
 */
class FrameCountMatcher extends FrameFilter {
    final TyreManager owner;
    private int totalFrames;
    private int receivedFrames;

    FrameCountMatcher(TyreManager owner) {
        super();
        this.totalFrames = 0;
        this.receivedFrames = 0;
        this.owner = owner;
    }

    @Override
    public boolean accept(byte[] frame) {
        if((this.owner.getCommandCode(frame) == CommandCodes.queryTyres[0]) && frame[5] == CommandCodes.queryTyres[1]) {
            switch(frame.length) {
                case 8: {
                    // header frame carries the number of data frames to expect
                    this.totalFrames = frame[6] & 0xFF;
                    break;
                }
                default: {
                    // Frames other than 8 bytes that are shorter than 15 are accepted but not
                    // counted.
                    if(frame.length < 15) {
                        break;
                    }

                    ++this.receivedFrames;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean isDone() {
        return !(this.receivedFrames < this.totalFrames && this.totalFrames > 0);
    }
}
