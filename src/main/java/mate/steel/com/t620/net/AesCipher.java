/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, zero-filling data up
 * to the 16-byte block size itself; ciphertext travels as Base64. Both directions catch every
 * exception, so callers get null from encryption and an empty string from decryption on failure.
 */
package mate.steel.com.t620.net;

import android.util.Base64;

import com.blankj.utilcode.util.EncodeUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密、解密
 */
public class AesCipher {


    /**
     * Uses the key string as the IV as well.
     */
    public static String encrypt(String data, String key){
        return encryptAes(data, key, key);
    }

    public static String encryptAes(String message, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = message.getBytes();
            int length = dataBytes.length;
            //计算需填充长度
            if (length % blockSize != 0) {
                // For "hello" (5 bytes) the length grows to 16, and the 11 extra bytes stay zero.
                length = length + (blockSize - (length % blockSize));
            }
            //填充
            byte[] plaintext = new byte[length];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            // Key and IV bytes go in unpadded here, so the key must already be 16, 24 or 32 bytes
            // and the IV 16 bytes, or init throws and null is returned.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return EncodeUtils.base64Encode2String(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptAes(String message, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            // Here key and IV are zero-padded: a 10-byte key becomes 16 bytes, while an IV longer
            // than 16 bytes grows to 32 and makes init fail.
            byte[] keyBytes = padToBlockSize(key, blockSize);
            SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
            byte[] ivBytes = padToBlockSize(iv, blockSize);
            IvParameterSpec ivspec = new IvParameterSpec(ivBytes);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            // trim removes every char up to U+0020, so it strips the zero bytes added during
            // encryption along with any edge whitespace.
            return new String(original).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 填充byte[]数组
     */
    public static byte[] padToBlockSize(String message, int blockSize) {
        // Returns the string's bytes lengthened with zeros to the next multiple of blockSize; an
        // exact multiple, including empty input, keeps its length.
        byte[] dataBytes = message.getBytes();
        int length = dataBytes.length;
        //计算需填充长度
        if (length % blockSize != 0) {
            length = length + (blockSize - (length % blockSize));
        }
        byte[] plaintext = new byte[length];
        //填充
        System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
        return plaintext;
    }
}
