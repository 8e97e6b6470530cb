/*
 * Bridges an OkHttp request to two callbacks: the net listener gets the body or the error, then
 * the connection2 callback gets that listener.
 */
package mate.steel.com.t620.utils;

import okhttp3.Call;
import okhttp3.Response;

import mate.steel.com.t620.net.ResultCallback;

final class ResponseCallback extends com.zhy.http.okhttp.callback.Callback<String> {
    final ResultCallback listener;
    final mate.steel.com.t620.connection2.ResultCallback callback;

    ResponseCallback(ResultCallback listener, mate.steel.com.t620.connection2.ResultCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Notifies both callbacks here, on the thread that parses the response, instead of in
     * onResponse; the body can be read only once, so result is the one copy.
     */
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        listener.onSuccess(result, id);
        callback.onResult(listener);
        return result;
    }

    /**
     * Left empty because parseNetworkResponse already delivered the result.
     */
    @Override
    public void onResponse(String response, int id) {
    }

    @Override
    public void onError(Call call, Exception error, int id) {
        listener.onError(error, id);
        callback.onResult(listener);
    }
}
