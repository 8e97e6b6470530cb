package mate.steel.com.t620.net;

import android.text.TextUtils;

import com.zhy.http.okhttp.a.b_2;
import com.zhy.http.okhttp.a.c_2;
import com.zhy.http.okhttp.d_2;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestBuilder {

    private b_2 call;

    Map<String, String> params = new HashMap<>();

    public RequestBuilder addParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public b_2 getCall() {
        return call;
    }

    public abstract String getUrl();

    public RequestBuilder build() {
        c_2 builder = d_2.d();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            builder.a(entry.getKey(), value);
        }
        call = builder;
        return this;
    }
}
