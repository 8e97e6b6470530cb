/*
 * Collects the word parameters as a string map and turns them into the encrypted word value. Each
 * value is JSON-escaped on insert. encode serialises the map to JSON, AES-encrypts it with a key
 * chosen by environment and Base64-URL-encodes the result. The helper putters fix the key names,
 * such as Tp, IMEI, systemtype and CheckKey.
 */
package mate.steel.com.t620.request;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import mate.steel.com.t620.net.AesCipher;
import mate.steel.com.t620.net.StringEscaper;
import mate.steel.com.t620.utils.PrefsUtils;

public class ParamBuilder {
    /**
     * A repeated key keeps only the last value, and HashMap gives no fixed key order in the JSON.
     */
    Map<String, String> params = new HashMap<>();

    public ParamBuilder put(String key, String value) {
        params.put(key, StringEscaper.encodeJsonString(value));
        return this;
    }

    public ParamBuilder putType(String str) {
        put("Tp", str);
        return this;
    }

    public String encode() {
        String json = GsonUtils.toJson(params);
        LogUtils.d("word------------------------>" + params.keySet());
        String encrypted = AesCipher.encrypt(json, getKey());
        return StringEscaper.encodeBase64Url(encrypted);
    }


    public ParamBuilder putImei() {
        put("IMEI", getImei());
        return this;
    }

    public ParamBuilder putSystemType() {
        put("systemtype", "Android");
        return this;
    }

    @SuppressLint("HardwareIds")
    static public String getImei() {
        return DeviceUtils.getAndroidID();
    }

    public ParamBuilder putCheckKey(String str) {
        put("CheckKey", str);
        return this;
    }

    /**
     * 获取加密钥匙
     */
    protected String getKey() {
        final String key;
        if (PrefsUtils.isFormal()) {
            key = "YOUR_FORMAL_KEY_";
        } else {
            key = "YOUR_TEST_KEY___";
        }
        return key;
    }
}
