package com.mivaria.operate.extension.index;

import android.widget.RelativeLayout;

class UserCenterDialog$7 implements Runnable {
    public final UserCenterDialog dialog;

    public UserCenterDialog$7(UserCenterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) UserCenterDialog.getContentLayout(this.dialog).getLayoutParams();
        // -1 is MATCH_PARENT, so the content layout takes the full width of its parent.
        lp.width = -1;
        UserCenterDialog.getContentLayout(this.dialog).setLayoutParams(lp);


    }
}
