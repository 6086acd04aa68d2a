package com.symezo.ftsskeygens.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.symezo.ftsskeygens.BuildConfig;

/**
 * Static access to the app's SharedPreferences file.
 */
public class SharedPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
    }

    public static boolean isBooleanSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setABoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Gives "" for a key never set, since callers call equals on the result.
     */
    public static String getStringValue(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setStringValue(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
