/*
 * Checks used before acting: whether an intent has a handler, whether an activity can still be
 * used, and whether a network is connected.
 */
package com.mivaria.operate.support;

import android.app.Activity;
import android.content.Intent;

import com.mivaria.operate.api.TheeOperate;

public final class AlChecker {

    private AlChecker() {
    }

    public static boolean isIntentSupported(Intent intent) {
        // True when at least one activity matches the intent. The flags are 0.
        return !TheeOperate.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isActivityValid(Activity activity) {
        // A null, finishing or destroyed activity all count as invalid.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkValid() {
        return !Device.noAvailableNetwork();
    }
}
