package com.mivaria.operate.main;

import com.mivaria.operate.account.ApiAccount;

public final class ApiMain {

    private ApiMain() {
    }

    public static boolean isLoggedIn() {
        return ApiAccount.isLogin();
    }
}
