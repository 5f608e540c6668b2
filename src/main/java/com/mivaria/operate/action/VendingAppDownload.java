package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.provider.OperateProvider;

/**
 * Offers the vending app's download, for an install or an update.
 */
public class VendingAppDownload {

    public void show(Activity activity, boolean update) {
        OperateActionImpl.download(activity, OperateProvider.getInstance().getConfig().vendingApk, update);
    }
}
