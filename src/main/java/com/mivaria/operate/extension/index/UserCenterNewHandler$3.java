/*
 * Broadcast receiver that ends the user center on any received intent. It cancels the dialog when
 * one was given, or finishes the activity when the dialog is null. Any exception is logged instead
 * of propagating.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaria.operate.support.AlLog;

class UserCenterNewHandler$3 extends BroadcastReceiver {
    public final Activity activity;
    public final Dialog dialog;

    public UserCenterNewHandler$3(Dialog dialog, Activity activity) {
        super();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (dialog == null) {
                // With a null dialog the activity must be non-null; otherwise the
                // NullPointerException is caught and logged below.
                activity.finish();
            } else {
                dialog.cancel();
            }
        } catch (Throwable e) {
            AlLog.e(e, "this is a user center register exception: %s", e.getMessage());
        }
    }

}
