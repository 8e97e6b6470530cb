/*
 * Last step of the app-info chain. It takes the pair built by AppInfoFlow and sends it: the
 * device-info ApiRequest supplies the URL and parameters, the keyed app-info request handles the
 * response, and the caller's callback is passed along.
 */
package mate.steel.com.t620.appinfo;

import mate.steel.com.t620.bean.app_info.AppBaseInfoBean;
import mate.steel.com.t620.connection2.ResultCallback;
import mate.steel.com.t620.request.ApiRequest;
import mate.steel.com.t620.request.KeyedRequest;
import mate.steel.com.t620.pair.Pair;
import mate.steel.com.t620.utils.PrefsUtils;

final class AppInfoCallback
        implements ResultCallback<Pair<ApiRequest, KeyedRequest<AppBaseInfoBean>>> {
    final ResultCallback callback;

    AppInfoCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Pair<ApiRequest, KeyedRequest<AppBaseInfoBean>> result) {
        PrefsUtils.sendRequest(result.getKey(), result.getValue(), callback);
    }
}
