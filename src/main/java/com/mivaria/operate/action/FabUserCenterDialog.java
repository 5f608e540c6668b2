/*
 * User center dialog that blocks the floating button for the USER_CENTER source while it is shown;
 * cancelling it lifts that block and lets startup continue.
 */
package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;

class FabUserCenterDialog extends UserCenterDialog {

    public FabUserCenterDialog(Activity activity, String from) {
        super(activity, from);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The unblock runs after super.cancel(), and Startup.proceed() follows it, so startup
        // continues only once the dialog is gone.
        OperateProvider.getInstance().fab().unblock(FabController.ShowSource.USER_CENTER);
        Startup.proceed();
    }

    @Override
    public void show() {
        super.show();
        OperateProvider.getInstance().fab().block(FabController.ShowSource.USER_CENTER);
    }
}
