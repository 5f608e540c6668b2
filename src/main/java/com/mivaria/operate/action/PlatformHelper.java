package com.mivaria.operate.action;

import com.mivaria.operate.provider.OperateProvider;

final class PlatformHelper {

    private PlatformHelper() {
    }

    /** The vending app's package as the config names it; empty when it names none. */
    static String targetPackage() {
        return OperateProvider.getInstance().getConfig().vendingPackage;
    }
}
