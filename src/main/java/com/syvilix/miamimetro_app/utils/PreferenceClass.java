/*
 * Every call opens the default SharedPreferences for the context, so any screen that reads a key
 * sees what another screen wrote.
 */
package com.syvilix.miamimetro_app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Static access to the app's shared preferences. A missing string reads as "", a missing
 * integer as 0 and a missing boolean as false.
 */
public class PreferenceClass {

    public static String getStringPreferences(Context mContext, String key) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, "");
    }

    /**
     * apply writes to disk in the background, but the in-memory value is visible to later reads at
     * once.
     */
    public static void setStringPreference(Context mContext, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreferences(Context mContext, String key) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, false);
    }

    public static void setBooleanPreference(Context mContext, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored with another type makes getInt throw ClassCastException rather than return the
     * default.
     */
    public static int getIntegerPreferences(Context mContext, String key) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, 0);
    }

    public static void setIntegerPreference(Context mContext, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(key, value).apply();
    }
}
