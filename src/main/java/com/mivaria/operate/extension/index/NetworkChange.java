/*
 * Turns the system connectivity broadcast into a callback. register wraps an observer in its own
 * receiver for CONNECTIVITY_ACTION and keeps the pair in a concurrent map; unregister removes the
 * pair and unregisters that receiver from the app context. On each broadcast the observer gets
 * "none" when Device reports no usable network and "available" otherwise.
 */
package com.mivaria.operate.extension.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.compat.ReceiverCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells each registered observer of every network change: "none" or "available".
 */
public final class NetworkChange {

    private static final Map<NetStateChangeObserver, BroadcastReceiver> RECEIVERS = new ConcurrentHashMap<>();

    private NetworkChange() {
    }

    public static void register(NetStateChangeObserver observer) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                observer.onNetStateChanged(Device.noAvailableNetwork() ? "none" : "available");
            }
        };
        RECEIVERS.put(observer, receiver);
        ReceiverCompat.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(NetStateChangeObserver observer) {
        // An observer that was never registered, or was already removed, finds no receiver here,
        // and the call then does nothing.
        BroadcastReceiver receiver = RECEIVERS.remove(observer);
        if (receiver != null) {
            TheeOperate.getContext().unregisterReceiver(receiver);
        }
    }

    public interface NetStateChangeObserver {
        void onNetStateChanged(String currentState);
    }
}
