package com.mivaria.operate.account.silent;

import com.mivaria.operate.support.AlListener;

/**
 * The client code fetched without showing a failure.
 */
public class ClientCodeReceiver {

    public static void fetch(AlListener<String> listener) {
        com.mivaria.operate.account.apk.ClientCodeReceiver.fetch(true, listener);
    }
}
