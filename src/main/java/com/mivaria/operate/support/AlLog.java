/*
 * Writes log lines under one tag, building each message with String.format.
 */
package com.mivaria.operate.support;

import android.util.Log;

public final class AlLog {

    private static final String TAG = "TheeOperate";

    private AlLog() {
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        // Log.e adds the stack trace of t after the message.
        Log.e(TAG, String.format(format, args), t);
    }
}
