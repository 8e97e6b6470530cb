/*
 * Lower-case hex helpers: each byte becomes two digits, and bytesToHex puts a space after every
 * byte including the last, so {0x0A, (byte) 0xFF} gives "0a ff " and null gives "".
 */
package mate.steel.com.t620.utils;

public class HexUtils {
    public static String byteToHex(byte b) {
        String str = Integer.toHexString(b & 0xFF);
        return str.length() < 2 ? ("0" + str) : str;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder outData = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                outData.append(byteToHex(b)).append(" ");
            }
        }
        return outData.toString();
    }
}
