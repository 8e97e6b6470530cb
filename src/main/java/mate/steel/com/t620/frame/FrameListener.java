/*
 * Receives one frame as a byte array through onFrameReceived.
 */
package mate.steel.com.t620.frame;

public interface FrameListener {

    void  onFrameReceived(byte[] data);

}
