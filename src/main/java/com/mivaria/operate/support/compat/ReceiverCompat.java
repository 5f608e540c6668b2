/*
 * Registers a broadcast receiver on the context that TheeOperate holds.
 */
package com.mivaria.operate.support.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.mivaria.operate.api.TheeOperate;

public final class ReceiverCompat {

    private ReceiverCompat() {
    }

    /** Registers on the Application context, not exported where the platform asks for a flag. */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context context = TheeOperate.getContext();
        // RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) on, so older versions register with
        // no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
