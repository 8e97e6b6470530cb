/*
 * Static helpers around one SharedPreferences file: reads go through SPUtils and writes through
 * the platform editor, both on the file named motorcycleAppOfSteelMate, so values written by one
 * are read by the other. It also picks the test or formal base URL from a stored flag, runs HTTP
 * requests through RequestBuilder and ResponseCallback, and posts work to the main thread.
 */
package mate.steel.com.t620.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import mate.steel.com.t620.net.RequestBuilder;
import mate.steel.com.t620.net.ResultCallback;

public class PrefsUtils {
    private static Handler mainHandler;
    public static String getString(final String key, final String def) {
        return getSpUtils().getString(key, def);
    }

    /**
     * commit writes synchronously and returns whether the values were stored, unlike apply; every
     * put method here does the same.
     */
    public static boolean putString(final String key, final String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    private static SharedPreferences getPrefs(){
        String fileName = "motorcycleAppOfSteelMate";
        return Utils.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static SPUtils getSpUtils() {
        String fileName = "motorcycleAppOfSteelMate";
        return SPUtils.getInstance(fileName);
    }

    public static boolean getBoolean(final String key, final boolean def) {
        return getSpUtils().getBoolean(key, def);
    }

    public static boolean putBoolean(final String key, final boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(final String key, final int def) {
        return getSpUtils().getInt(key, def);
    }

    public static boolean putInt(final String key, final int value) {
        return getPrefs().edit().putInt(key, value).commit();
    }

    public static long getLong(final String key, final long def) {
        return getSpUtils().getLong(key, def);
    }

    public static boolean putLong(final String key, final long value) {
        return getPrefs().edit().putLong(key, value).commit();
    }


    /**
     * The builder is built before doRequest reads its url, params and call; the listener then gets
     * the result or error, and the callback receives the listener, both through ResponseCallback.
     */
    public static <T extends ResultCallback> void sendRequest(RequestBuilder builder, T listener, mate.steel.com.t620.connection2.ResultCallback<T> callback) {
        builder.build();
        doRequest(builder, listener, callback);
    }

    private static <T extends ResultCallback> void doRequest(RequestBuilder builder, T listener, mate.steel.com.t620.connection2.ResultCallback<T> callback) {
        String url = builder.getUrl();
        LogUtils.d("requestUrl=" + url);
        LogUtils.d("requestParams=" + builder.getParams());
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder okHttpRequestCall = builder.getCall();
        // The url is set on the call before the request is built, and execute runs it with
        // ResponseCallback.
        okHttpRequestCall.url(url);
        okHttpRequestCall.build().execute(new ResponseCallback(listener, callback));
    }

    public static String getBaseUrl() {
        return isFormal() ? ApiConfig.formalBaseUrl : ApiConfig.testBaseUrl;
    }

    /**
     * A missing isAppFormal flag counts as formal, so a fresh install uses the formal base URL.
     */
    public static Boolean isFormal() {
        return PrefsUtils.getBoolean("isAppFormal", true);
    }

    public static void checkEmpty(CharSequence str) {
        TextUtils.isEmpty(str);
    }

    /**
     * Creates the shared main-thread Handler on first use.
     */
    public static void runOnMain(Runnable runnable){
        if(mainHandler==null){
            mainHandler=new Handler(Looper.getMainLooper());
        }

        mainHandler.post(runnable);
    }
}
