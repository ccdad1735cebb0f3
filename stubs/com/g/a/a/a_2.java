/*
 * Stand-in for okhttputils' OkHttpUtils (the fork update-app downloads through), which no registry
 * serves, under the name its caller uses. Requests go through one shared OkHttp client.
 */
package com.g.a.a;

import okhttp3.OkHttpClient;

public class a_2 {
    static final OkHttpClient CLIENT = new OkHttpClient();

    /** get(), under the name its caller uses. */
    public static GetBuilder b() {
        return new GetBuilder();
    }
}
