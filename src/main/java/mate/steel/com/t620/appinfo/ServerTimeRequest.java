/*
 * Plain request for the server clock. Once its data is parsed, it stores server minus local time
 * in milliseconds.
 */
package mate.steel.com.t620.appinfo;

import mate.steel.com.t620.net.StringParser;
import mate.steel.com.t620.request.PlainRequest;
import mate.steel.com.t620.settings.AppSettings;

final class ServerTimeRequest extends PlainRequest<String> {
    ServerTimeRequest(StringParser parser) {
        super(parser);
    }

    /**
     * 在完成向服务器请求时间时，保存服务器时间与本地时间的差值
     */
    @Override
    protected void onDataReady() {
        // For example, server 1000500 and local 1000000 store 500. Non-numeric data makes
        // parseLong throw NumberFormatException.
        long serverTime = Long.parseLong(getData());
        long localTime = System.currentTimeMillis();
        AppSettings.setDifferenceTimestamp(serverTime - localTime);
    }
}
