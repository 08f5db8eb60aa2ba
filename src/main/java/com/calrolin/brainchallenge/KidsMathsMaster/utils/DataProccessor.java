/*
 * Static wrappers over the private SharedPreferences file "MyPref" for int, String, boolean and
 * banner-id values. Every static method reads the one static Context, which only the constructor
 * sets. Some DataProccessor must therefore be built before any call, or the calls throw
 * NullPointerException.
 */
package com.calrolin.brainchallenge.KidsMathsMaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DataProccessor {
    public static final String PREFS_NAME = "MyPref";
    /**
     * Shared by all calls; each new instance replaces it, and the last Context passed is used by
     * every later call.
     */
    private static Context context;

    public DataProccessor(Context c) {
        context = c;
    }

    public static void setInt(String key, int a) {
        // apply() writes to disk asynchronously, but a following get in this process already sees
        // the new value.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, a);
        editor.apply();
    }

    public static int getInt(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setStr(String key, String a) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, a);
        editor.apply();
    }

    public static String getStr(String key) {
        // A missing key returns the literal "defValue", which is not a number, so callers that
        // parse it as an integer, as Commonobject does for adMobFrequency, get a
        // NumberFormatException.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "defValue");
    }

    public static void setBool(String key, boolean a) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, a);
        editor.apply();
    }

    public static boolean getBool(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Writes to the same key space as setStr, so a key can be read by either getStr or
     * getBannerId; only the default for a missing key differs.
     */
    public static void setBannerId(String key, String a) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, a);
        editor.apply();
    }

    public static String getBannerId(String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "ca-app-pub-3940256099942544/6300978111");
    }
}
