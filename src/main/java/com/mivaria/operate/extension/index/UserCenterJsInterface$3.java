/*
 * Hides the JS interface's loading view by passing it, with View.GONE, to the handler's shared
 * visibility helper when run.
 */
package com.mivaria.operate.extension.index;

import android.view.View;

class UserCenterJsInterface$3 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$3(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        UserCenterNewHandler.changeVisibility(UserCenterJsInterface.getLoadingView(jsInterface), View.GONE);
    }
}
