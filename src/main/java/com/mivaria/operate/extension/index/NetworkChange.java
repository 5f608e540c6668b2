package com.mivaria.operate.extension.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.compat.ReceiverCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers of each network change: "none" or "available".
 */
public final class NetworkChange {

    private static final List<NetStateChangeObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    private NetworkChange() {
    }

    public static void register(NetStateChangeObserver observer) {
        OBSERVERS.add(observer);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String state = Device.noAvailableNetwork() ? "none" : "available";
                    for (NetStateChangeObserver o : OBSERVERS) {
                        o.onNetStateChanged(state);
                    }
                }
            };
            ReceiverCompat.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void unregister(NetStateChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    public interface NetStateChangeObserver {
        void onNetStateChanged(String currentState);
    }
}
