/*
 * Computes an MD5 of a file by streaming it in 256 KiB chunks, returning the raw digest or its hex
 * text. Each chunk goes through AppHelper.bytesToHex first, and the digest is updated with that
 * output rather than with the raw bytes.
 */
package mate.steel.com.t620.utils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5 {
    public static byte[] md5Bytes(File file) {
        // Returns null for a null or missing file, and also when reading or digest setup fails.
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                MessageDigest digestor = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[256 * 1024];
                byte[] hexBuffer;
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    if (len == buffer.length) {
                        hexBuffer = AppHelper.bytesToHex(buffer, true);
                        digestor.update(hexBuffer);
                    } else {
                        // A short read leaves stale bytes from the previous read past len, so only
                        // the first len bytes are copied and hashed.
                        hexBuffer = new byte[len];
                        System.arraycopy(buffer, 0, hexBuffer, 0, len);
                        hexBuffer = AppHelper.bytesToHex(hexBuffer, true);
                        digestor.update(hexBuffer);
                    }
                }
                return digestor.digest();
            } catch (NoSuchAlgorithmException | IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream on every path, including after an exception.
                CloseUtils.closeIO(fis);
            }
        }

        return null;
    }

    public static String md5Hex(File file) {
        return AppHelper.toHexString(md5Bytes(file), false);
    }
}
