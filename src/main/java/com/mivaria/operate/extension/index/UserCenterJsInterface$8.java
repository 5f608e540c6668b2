/*
 * Implements back navigation for the page. If the web view has history, it goes back one step;
 * otherwise the user center is closed over the interface's activity. The check is logged first.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.support.AlLog;

class UserCenterJsInterface$8 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$8(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        AlLog.v("[FAB] ### can go back?: %s", UserCenterJsInterface.getWebView(this.jsInterface).canGoBack());
        // canGoBack() is queried again after logging, and this second answer decides the branch.
        if (UserCenterJsInterface.getWebView(this.jsInterface).canGoBack()) {
            UserCenterJsInterface.getWebView(this.jsInterface).goBack();
        } else {
            UserCenterNewHandler.close(UserCenterJsInterface.getActivity(this.jsInterface));
        }

    }

}
