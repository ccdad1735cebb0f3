/*
 * Stand-in for okhttputils' OkHttpUtils (the fork update-app downloads through), which no registry
 * serves. Requests go through one shared OkHttp client.
 */
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
