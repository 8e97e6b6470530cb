/*
 * Collects form parameters for a POST request and turns them into an OkHttpUtils form builder;
 * subclasses supply the URL.
 */
package mate.steel.com.t620.net;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestBuilder {

    private OkHttpRequestBuilder call;

    Map<String, String> params = new HashMap<>();

    public RequestBuilder addParam(String key, String value) {
        // Null or empty values are stored as "", so the form builder never receives null; a
        // repeated key overwrites the earlier value.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public OkHttpRequestBuilder getCall() {
        return call;
    }

    public abstract String getUrl();

    /**
     * getCall returns null until this runs; parameters are added in HashMap order, not insertion
     * order.
     */
    public RequestBuilder build() {
        PostFormBuilder builder = OkHttpUtils.post();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        call = builder;
        return this;
    }
}
