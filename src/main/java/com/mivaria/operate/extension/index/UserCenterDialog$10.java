/*
 * Runnable that switches the dialog's layer view to a hardware-backed layer when run, holding the
 * dialog it acts on.
 */
package com.mivaria.operate.extension.index;

import android.view.View;

class UserCenterDialog$10 implements  Runnable{
    public final UserCenterDialog dialog;

    public UserCenterDialog$10(UserCenterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UserCenterDialog.getLayerView(this.dialog).setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
