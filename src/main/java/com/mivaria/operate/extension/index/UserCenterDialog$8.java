/*
 * Clears the dialog's web view by loading about:blank, replacing whatever page it was showing.
 */
package com.mivaria.operate.extension.index;

class UserCenterDialog$8 implements Runnable {
    public final UserCenterDialog dialog;

    public UserCenterDialog$8(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UserCenterDialog.getWebView(this.dialog).loadUrl("about:blank");
    }

}
