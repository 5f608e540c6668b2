package com.mivaria.operate.anti;

import com.mivaria.operate.provider.ConfigModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;

/**
 * Before the check is tried again, the config (with the anti-addiction secret) is fetched again.
 */
public final class Retry {

    private Retry() {
    }

    public static void start(AlListener<ConfigModel> listener) {
        OperateProvider.getInstance().fetchConfig(listener);
    }
}
