/*
 * Percent-escapes some characters in Base64 and JSON strings and reverses those escapes; null or
 * empty input is returned unchanged.
 */
package mate.steel.com.t620.net;

import android.text.TextUtils;

public class StringEscaper {

    public static String encodeBase64Url(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return base64String;
        }
        // For "a+b/c=" the result is "a%2Bb%2Fc%3D".
        return base64String.replace("+", "%2B")
                .replace("=", "%3D")
                .replace("/", "%2F");
    }

    public static String decodeBase64Url(String base64String) {
        if (TextUtils.isEmpty(base64String)) {
            return base64String;
        }
        return base64String.replace("%2B", "+")
                .replace("%3D", "=")
                .replace("%2F", "/");
    }

    public static String encodeJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        return escapeBackslashes(jsonString.replace("\"", "%22"));
    }

    public static String decodeJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        // Backslashes are doubled before %22 is replaced, so the backslash that replacement
        // inserts is not doubled; "a%22b" becomes a\"b.
        return escapeBackslashes(jsonString).replace("%22", "\\\"");
    }

    private static String escapeBackslashes(String source) {
        return source.replace("\\", "\\\\");
    }
}
