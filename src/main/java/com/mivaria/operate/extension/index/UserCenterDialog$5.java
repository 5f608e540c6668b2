/*
 * Reacts to a display change by running the parent listener's handling first. It then re-applies
 * window setup only while the dialog's activity is still valid, and always recomputes the dialog's
 * layout afterwards, whether or not setup ran.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.support.AlChecker;

class UserCenterDialog$5 extends UserCenterNewHandler.CustomDisplayListener {
    public final UserCenterDialog dialog;

    public UserCenterDialog$5(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDisplayChanged(int displayId) {

        super.onDisplayChanged(displayId);
        if (AlChecker.isActivityValid(this.dialog.activity)) {
            UserCenterNewHandler.setupWindow(this.dialog.getWindow());
        }

        UserCenterDialog.updateLayout(this.dialog);
    }
}
