/*
 * Forwards each network state change to the dialog's web page by calling the JavaScript function
 * fabJsApi.networkChange with the new state string. Nothing happens while the dialog has no JS
 * bridge.
 */
package com.mivaria.operate.extension.index;

class UserCenterDialog$4 implements NetworkChange.NetStateChangeObserver {
    public final UserCenterDialog dialog;

    public UserCenterDialog$4(UserCenterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onNetStateChanged(String currentState) {
        if (UserCenterDialog.getJsBridge(this.dialog) != null) {
            UserCenterDialog.getJsBridge(this.dialog).invokeJsMethod("fabJsApi.networkChange", currentState);
        }

    }

}
