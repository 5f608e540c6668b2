/*
 * Stores unreported seconds per uid as ints in the private "thee_ope_anti" preferences under
 * "duration_" plus the uid; a uid never written reads as 0.
 */
package com.mivaria.operate.anti;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaria.operate.api.TheeOperate;

/**
 * Seconds played that the server has not been told yet, per uid.
 */
public final class AntiSharedPreferences {

    private AntiSharedPreferences() {
    }

    /**
     * Needs TheeOperate.init to have run first, because the context comes from there.
     */
    private static SharedPreferences preferences() {
        return TheeOperate.getContext().getSharedPreferences("thee_ope_anti", Context.MODE_PRIVATE);
    }

    public static int getDuration(String uid) {
        return preferences().getInt("duration_" + uid, 0);
    }

    public static void putDuration(String uid, int duration) {
        preferences().edit().putInt("duration_" + uid, duration).apply();
    }
}
