/*
 * Hex MD5 helper used by SignBuilder. md5 encodes the string with the platform default charset,
 * hashes it and hex-encodes the 16-byte digest.
 */
package mate.steel.com.t620.request;

import com.blankj.utilcode.util.ConvertUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Returns null if the algorithm is unavailable. Every Java platform is required to provide
     * MD5, so md5 does not expect this path.
     */
    private static byte[] digest(byte[] bytes, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算字符串的MD5并转成十六进制表示形式
     *
     * @param input 需要计算的字符串
     * @return 十六进制表示的MD5，input为null时返回null
     */
    public static String md5(String input) {
        if (input == null) {
            return null;
        }
        byte[] bytes = digest(input.getBytes(), "MD5");
        // A 16-byte digest gives 32 hex characters, which SignBuilder relies on when it takes
        // substrings.
        return ConvertUtils.bytes2HexString(bytes);
    }

}
