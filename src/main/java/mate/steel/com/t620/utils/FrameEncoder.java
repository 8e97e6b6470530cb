/*
 * Wraps a payload in a frame: three fixed header bytes, a byte holding the whole frame length
 * (payload + 5, low 8 bits), the payload, then a checksum byte; null input returns null.
 */
package mate.steel.com.t620.utils;

public class FrameEncoder {
    public static byte[] buildFrame(byte[] data) {
        if (data != null) {
            int length = data.length;
            byte[] frame = new byte[4 + length + 1];
            frame[0] = (byte) 170;
            frame[1] = (byte) 65;
            frame[2] = (byte) 161;
            frame[3] = (byte) frame.length;

            int verifiedCode = (byte) (frame[0] + frame[1] + frame[2] + frame[3]);
            for (int i = 0; i < length; i++) {
                int index = 4 + i;
                if (index >= frame.length) {
                    break;
                }
                frame[index] = data[i];
                verifiedCode += data[i];
            }

            // Checksum is the sum of all earlier bytes, low 8 bits: for {'c', 0} the frame length
            // is 7 and 170+65+161+7+99+0 = 502, stored as 246.
            frame[frame.length - 1] = (byte) verifiedCode;

            return frame;
        }
        return null;
    }
}
