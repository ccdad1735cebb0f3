package com.elnelin.ichong.utils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class HttpClientHolder {

    private static Gson client;

    /**
     * Builds the client on the first call and returns that same instance afterwards.
     */
    public static Gson getClient() {
        if (client == null) {
            return client = new GsonBuilder().create();
        }
        return client;
    }

}
