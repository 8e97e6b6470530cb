/*
 * Response handling shared by all requests. onSuccess stores the raw JSON, and handleResponse
 * pulls type, status, errorCode, msg, data and return. It then either decodes and parses data
 * (status "True") or handles a server failure (status "False"). Subclasses supply decodeData and
 * may hook onDataReady, and results reach the ResponseCallback through Runnables posted with
 * PrefsUtils.runOnMain. Transport failures go through onError, which records the exception and
 * posts an ExceptionNotifier.
 */
package mate.steel.com.t620.request;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.net.UnknownHostException;

import mate.steel.com.t620.appinfo.AppInfoApi;
import mate.steel.com.t620.http.bean.UserInfoBean;
import mate.steel.com.t620.net.ResultCallback;
import mate.steel.com.t620.net.StringEscaper;
import mate.steel.com.t620.net.StringParser;
import mate.steel.com.t620.settings.AppSettings;
import mate.steel.com.t620.utils.PrefsUtils;

/**
 * 最基础的bean，不能直接构建这个bean，用它的继承类
 *
 */
public abstract class BaseRequest<T> implements ResultCallback {

    /**
     * 回调处理的函数对象
     */
    protected ResponseCallback<T> callback;
    /**
     * 解析函数对象，最大的特点就是解析data字段时使用到
     */
    protected StringParser<T> parser;
    /**
     * 服务器返回的原始数据
     */
    protected String response;
    /**
     * 表示解析后的对象，这个对象的类型根据接口的不同会有差异
     */
    protected T data;
    /**
     * 请求类型
     */
    private String type;
    /**
     * 标识符，成功和失败
     */
    private String status;
    /**
     * 错误类型
     */
    private String errorCode;
    /**
     * 服务器返回的msg字段
     */
    protected Object message;
    /**
     * 返回的详细数据，但可能需要进一步解密和解析
     */
    protected Object rawData;
    /**
     * 错误描述，来自服务器或异常
     */
    protected String errorMessage;
    @SerializedName("return")
    private String returnValue;
    /**
     * 发生异常时存放
     */
    private Exception exception;
    /**
     * 错误码
     */
    private int errorNumber;
    /**
     * 是否显示提示信息
     */
    private boolean showError = true;

    /**
     * Runs only on success and passes the msg field to PrefsUtils.checkEmpty. A non-string msg
     * throws ClassCastException, which is caught and printed, so the finish notification is still
     * posted afterwards.
     */
    private void showMessage() {
        if (!showError) {
            return;
        }
        try {
            PrefsUtils.checkEmpty((String) message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e, int errorNum) {
        // An unknown host means the network is unreachable, so a fixed message replaces the
        // exception text.
        if (e instanceof UnknownHostException) {
            errorMessage = "网络链接失败，请检查网络后重试";
        } else {
            errorMessage = e.getMessage();
        }

        if (showError) {
            PrefsUtils.checkEmpty(errorMessage);
        }

        LogUtils.d("type=" + type + "-------onError------------>" + e.getMessage());

        // Both values are stored before the notifier is posted, so they are already set when it
        // runs on the main thread.
        exception = e;
        errorNumber = errorNum;

        PrefsUtils.runOnMain(new ExceptionNotifier(this));
    }

    public T getData() {
        return data;
    }

    /**
     * A missing status or any value other than "False" counts as not failed. isSuccess needs
     * exactly "True", so both checks can be false at once.
     */
    public boolean isFailed() {
        // 注意这里的返回值只有False
        return TextUtils.equals(status, "False");
    }

    public boolean isSuccess() {
        return TextUtils.equals(status, "True");
    }

    /**
     * decodeData (raw or decrypted) feeds JSON unescaping, and the parser then fills data.
     * onDataReady runs after that, so the hook can read getData.
     */
    protected void parseData() {
        String json = decodeData();
        String escape = StringEscaper.decodeJsonString(json);
        LogUtils.d("type=" + type + "data------------>" + escape);
        data = parser.parse(escape);
        onDataReady();
    }

    public void showErrorIfNeeded() {
        if (showError && isFailed()) {
            PrefsUtils.checkEmpty(errorMessage);
        }
    }


    /**
     * 接收到的网络数据的中转处理
     */
    @Override
    public void onSuccess(String content, int statusCode) {
        response = content;
        LogUtils.d("response------------>" + response);
        handleResponse(content);
    }

    /**
     * 错误信息分类处理
     */
    protected void handleResponse(String json) {
        type = parseField(json, "type", String.class);
        LogUtils.d("type=" + type);

        status = parseField(json, "status", String.class);

        errorCode = parseField(json, "errorCode", String.class);

        message = parseField(json, "msg", Object.class);

        rawData = parseField(json, "data", Object.class);

        returnValue = parseField(json, "return", String.class);

        // Only an exact "True" or "False" is handled; any other status posts no notifier at all.
        if (TextUtils.equals(status, "True")) {
            parseData();
            showMessage();
            PrefsUtils.runOnMain(new FinishNotifier(this));
        } else if (TextUtils.equals(status, "False")) {
            errorMessage = (String) message;

            showErrorIfNeeded();

            // Codes 9001 and 9002 save an empty UserInfoBean and post a notifier that does
            // nothing, so the caller gets no onError. Code 107 resends the server-time request
            // with a listener that ignores its result, which also leaves this request's caller
            // without a callback.
            if (TextUtils.equals("9001", errorCode) || TextUtils.equals("9002", errorCode)) {
                AppSettings.setUserInfo(new UserInfoBean());
                PrefsUtils.runOnMain(new NoopNotifier(this));
            } else if (TextUtils.equals(errorCode, "107")) {
                // 重新和服务器做校时操作
                AppInfoApi.requestServerTime(new EmptyResultListener(this));
            } else {
                PrefsUtils.runOnMain(new ErrorNotifier(this));
            }
        }
    }

    protected abstract String decodeData();

    protected void onDataReady() {
    }

    /**
     * Parses the whole JSON again for each field. A missing key yields null from Gson, while JSON
     * that is not an object throws.
     */
    public static <T> T parseField(String json, String key, Class<T> dataClass) {
        JsonParser parser = new JsonParser();
        JsonElement elt = parser.parse(json).getAsJsonObject().get(key);
        Gson gson = new Gson();
        return gson.fromJson(elt, dataClass);
    }
}
