/*
 * Starts the app-info chain. A server-time request is sent first, paired with a type "10"
 * SimpleApiRequest that supplies the URL and common params. AppInfoFlow receives the time result
 * and builds a signed device-info request plus an app-info request keyed by that request's
 * signature. AppInfoCallback then sends this pair, reporting to the caller's listener.
 */
package mate.steel.com.t620.appinfo;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.net.GsonParser;
import mate.steel.com.t620.request.ApiRequest;
import mate.steel.com.t620.request.KeyedRequest;
import mate.steel.com.t620.request.PlainRequest;
import mate.steel.com.t620.pair.Pair;
import mate.steel.com.t620.utils.PrefsUtils;

/**
 * 应用信息相关接口
 *
 */
public class AppInfoApi {

    private static ApiRequest createSimpleRequest() {
        return new SimpleApiRequest("10");
    }

    /**
     * 向服务器请求时间
     *
     */
    public static void requestServerTime(ResultCallback<PlainRequest<String>> listener) {
        PlainRequest<String> request = createTimeRequest();
        ApiRequest signProvider = createSimpleRequest();
        PrefsUtils.sendRequest(signProvider, request, listener);
    }

    private static void requestAppInfoFlow(ResultCallback<Pair<ApiRequest, KeyedRequest<AppBaseInfoBean>>> listener) {
        requestServerTime(new AppInfoFlow(listener));
    }

    /**
     * 请求应用基础信息
     */
    public static void fetchAppInfo(ResultCallback<KeyedRequest> listener) {
        requestAppInfoFlow(new AppInfoCallback(listener));
    }

    /**
     * 获取服务器时间
     */
    private static PlainRequest<String> createTimeRequest() {
        // Server time comes back as a plain string. ServerTimeRequest treats it as epoch
        // milliseconds, since it subtracts System.currentTimeMillis from it.
        return new ServerTimeRequest(GsonParser.forClass(String.class));
    }
}
