/*
 * Static typed get and save helpers over one private preferences file, each wrapped in the same
 * static lock. The file is looked up once through the first context passed and then cached, and
 * later contexts are not used for the lookup. When a key is absent, reads return a default: null
 * for strings, 0 for numbers, false for booleans.
 */
package com.melvetia.sound.memory;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {

    private static final String MY_SHARED_PREFERENCES = "com.melvetia.sound.memory.sp";
    private static Object sync = new Object();

    private static SharedPreferences sharedPreferences = null;

    public static String getPreferenceString(String key, Context context) {
        synchronized (sync) {
            return getSharedPreferences(context).getString(key, null);
        }
    }

    public static void savePreferenceString(String key, String value, Context context) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(key, value);
            // commit writes to disk before returning, so a read right after sees the value; the
            // boolean it returns is dropped.
            editor.commit();
        }
    }

    public static Long getPreferenceLong(String key, Context context) {
        synchronized (sync) {
            return getSharedPreferences(context).getLong(key, 0L);
        }
    }

    /**
     * value is unboxed for putLong, so a null argument throws; savePreferenceInt follows the same
     * rule.
     */
    public static void savePreferenceLong(String key, Long value, Context context) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static Integer getPreferenceInt(String key, Context context) {
        synchronized (sync) {
            return getSharedPreferences(context).getInt(key, 0);
        }
    }

    public static void savePreferenceInt(String key, Integer value, Context context) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static boolean getPreferenceBoolean(String key, Context context) {
        synchronized (sync) {
            return getSharedPreferences(context).getBoolean(key, false);
        }
    }

    public static void savePreferenceBoolean(String key, boolean value, Context context) {
        synchronized (sync) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Called only inside the sync lock, which keeps two threads from both building the cached
     * instance.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(MY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

}
