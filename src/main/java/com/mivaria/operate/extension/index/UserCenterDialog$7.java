/*
 * Widens the dialog's content layout to fill its parent: only the width changes, and the params
 * are reassigned so the change is applied.
 */
package com.mivaria.operate.extension.index;

import android.widget.RelativeLayout;

class UserCenterDialog$7 implements Runnable {
    public final UserCenterDialog dialog;

    public UserCenterDialog$7(UserCenterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The cast requires the content layout's params to be RelativeLayout params; any other
        // type throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) UserCenterDialog.getContentLayout(this.dialog).getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        UserCenterDialog.getContentLayout(this.dialog).setLayoutParams(lp);


    }
}
