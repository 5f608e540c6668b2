/*
 * Reports whether a network is connected, and gives an id that is made once and then kept in
 * private preferences.
 */
package com.mivaria.operate.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaria.operate.api.TheeOperate;

import java.util.UUID;

public final class Device {

    private Device() {
    }

    public static boolean noAvailableNetwork() {
        ConnectivityManager manager = (ConnectivityManager) TheeOperate.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as no network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** An id made once for this installation; the guest login is bound to it. */
    public static String id() {
        SharedPreferences preferences = TheeOperate.getContext().getSharedPreferences("thee_ope_device", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        // The first call makes a random UUID and stores it. Later calls read it back until the
        // app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so the next call already reads it.
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }
}
