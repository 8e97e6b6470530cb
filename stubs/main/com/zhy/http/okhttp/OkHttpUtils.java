/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils from okhttputils (com.zhy:okhttputils is not
 * served). Only the members the app calls, written on okhttp3.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
