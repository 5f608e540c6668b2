package com.mivaria.operate.main.startup;

import android.app.Activity;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.account.dialog.LoginDialog;
import com.mivaria.operate.provider.OperateProvider;

/**
 * The start steps on the game's Activity: the login dialog while logged out, then the floating
 * button.
 */
public final class Startup {

    private static LoginDialog loginDialog;

    private Startup() {
    }

    public static void proceed() {
        Activity activity = OperateProvider.getInstance().getActivity();
        if (!ApiAccount.isLogin()) {
            if (loginDialog == null || !loginDialog.isShowing() || loginDialog.getOwnerActivity() != activity) {
                loginDialog = new LoginDialog(activity);
                loginDialog.show();
            }
        } else {
            OperateProvider.getInstance().fab().show(activity);
        }
    }
}
