/*
 * Writes each argument as a separate debug or error log line; for a throwable it logs the message,
 * or the simple class name when the message is null.
 */
package com.melvetia.sound.memory;

import android.util.Log;

public class LogUtils {

    public static void logD(final String... params) {
        for (final String param : params) {
            Log.d("LogUtils Debug", param);
        }
    }

    public static void logE(final Throwable... params) {
        for (final Throwable param : params) {
            Log.e("LogUtils Error", param.getMessage() != null ? param.getMessage() : param.getClass().getSimpleName());
        }
    }

}
