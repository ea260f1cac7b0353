/*
 * Stores and reads SDK values in the private "sdk_sp" preferences file. Every call looks the file
 * up by name through the given context, so any context of the app reaches the same values. A value
 * must be read with the getter that matches the type it was stored with, because SharedPreferences
 * throws ClassCastException on a mismatch.
 */
package com.xy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one SharedPreferences file.
 */
public class SpUtils {
    private static final String FILE = "sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Only String, Integer, Boolean and Long values are stored. Any other type, or null, leaves
     * the editor empty, so the key keeps its old value. apply() updates memory at once and writes
     * to disk in the background.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        // Returns 0 when the key is absent.
        return sp(context).getInt(key, 0);
    }

    public static String getStr(Context context, String key) {
        // Returns "" when the key is absent, so callers such as PaySave.userInfo see "" before
        // anything is stored.
        return sp(context).getString(key, "");
    }
}
