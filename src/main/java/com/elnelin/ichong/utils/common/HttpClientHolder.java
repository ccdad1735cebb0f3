package com.elnelin.ichong.utils.common;

import com.elnelin.ichong.utils.common.http.HttpClient;
import com.elnelin.ichong.utils.common.http.HttpClientBuilder;

public class HttpClientHolder {

    private static HttpClient client;

    /**
     * Builds the client on the first call and returns that same instance afterwards.
     */
    public static HttpClient getClient() {
        if (client == null) {
            return client = new HttpClientBuilder().applyDefaults().applyOptions().build();
        }
        return client;
    }

}
