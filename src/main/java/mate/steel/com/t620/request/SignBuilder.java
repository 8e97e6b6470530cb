/*
 * Accumulates sign parts by plain concatenation and turns them into a signature. The text is
 * hashed with MD5, the first 15 hex characters are kept, and those are hashed with MD5 again.
 */
package mate.steel.com.t620.request;

public class SignBuilder {
    /**
     * 签名时用的字段临时存放处
     */
    private String content = "";

    /**
     * 签名结果
     */
    private String signature = "";

    /**
     * 添加需要参与到一个请求签名生成的字段
     *
     * @param text 被签名的字符串
     * @return this
     */
    public SignBuilder append(String text) {
        content = content + text;
        return this;
    }

    /**
     * 生成签名
     *
     * @return 签名md5sign计算的字符串，需要进一步处理
     */
    public String sign() {
        signature = md5Sign(content);
        return signature;
    }

    /**
     * Valid only after sign(). Before that the signature is empty and substring(0, 16) throws.
     * Afterwards the 32-character digest yields the 16-character prefix used as the decryption
     * key.
     */
    String getSignature() {
        return signature.substring(0, 16);
    }

    // 对原文做md5，取前15位后再做一次md5
    private static String md5Sign(String text) {
        if (text == null) {
            return "";
        }

        String string = Md5Utils.md5(text);
        String substring = string.substring(0, 15);
        return Md5Utils.md5(substring);
    }

}
