/*
 * Shares one Gson with default GsonBuilder settings across the app through a static field.
 */
package com.elnelin.ichong.utils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private static Gson gson;

    /**
     * Builds the Gson instance on the first call and returns that same instance afterwards.
     */
    public static Gson getGson() {
        if (gson == null) {
            return gson = new GsonBuilder().create();
        }
        return gson;
    }

}
