/*
 * Keeps one SharedPreferences file in private mode behind a lazily created singleton that uses the
 * application instance. Each put writes through one shared Editor and commits at once, so each
 * value is on disk when the call returns. The gets read straight from the preferences, with the
 * caller's default used when a key is missing.
 */
package com.elnelin.ichong.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnelin.ichong.base.BaseApp;

public class PreferenceHelper {

    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            // Uses BaseApp.instance, so the application must be created before the first call.
            instance = new PreferenceHelper(BaseApp.instance);
        }
        return instance;
    }

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("sr_prefreence", Context.MODE_PRIVATE);
        // One editor is reused for all writes; each put commits only its own change.
        editor = preferences.edit();
    }

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public void putString(String key, String value) {
        // commit is synchronous and writes to disk on the calling thread.
        editor.putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key holds a value of
     * another type.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * Returns a boxed Boolean; defValue is the default when the key is absent.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
