/*
 * Request whose data field arrives encrypted. decodeData Base64-URL-decodes the data string and
 * passes it to AesCipher.decryptAes, giving key as both of the last two arguments. parseData
 * copies msg into errorMessage before the shared parsing. In the app-info flow, key is the
 * 16-character signature prefix.
 */
package mate.steel.com.t620.request;

import mate.steel.com.t620.net.AesCipher;
import mate.steel.com.t620.net.StringEscaper;
import mate.steel.com.t620.net.StringParser;

/**
 * KeyedRequest特点就是接口返回的data字段需要解密
 *
 */
public
class KeyedRequest<T> extends BaseRequest<T> {
    /**
      key作用是解密
     */
    protected String key;

    public KeyedRequest(String key, StringParser<T> parser) {
        this.key = key;
        this.parser = parser;
    }

    /**
     * 对返回的数据解密
     */
    @Override
    protected String decodeData() {
        String base64Url = StringEscaper.decodeBase64Url((String) rawData);
        return AesCipher.decryptAes(base64Url, key, key);
    }

    @Override
    protected void parseData() {
        errorMessage = (String) message;
        super.parseData();
    }
}
