/*
 * Reads and ends the login through OperateProvider's shared account: a player counts as logged in
 * while the stored token is non-empty.
 */
package com.mivaria.operate.account;

import android.text.TextUtils;

import com.mivaria.operate.provider.OperateProvider;

public final class ApiAccount {

    private ApiAccount() {
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(OperateProvider.getInstance().getAccount().getLoginEntity().getToken());
    }

    public static void logout() {
        OperateProvider.getInstance().getAccount().clear();
    }
}
