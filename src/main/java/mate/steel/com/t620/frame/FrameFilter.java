package mate.steel.com.t620.frame;

public abstract class FrameFilter  {

    /**
     * Called by the parser for every frame with a valid checksum.
     * Returns true if the frame should be delivered.
     */

    public abstract boolean accept(byte[] data);

    /**
     * Whether the awaited reply is complete. The parser reports it after a frame was delivered.
     */
    public boolean isDone() {
        return true;
    }
}
