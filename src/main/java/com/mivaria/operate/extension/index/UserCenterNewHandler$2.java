/*
 * Touch listener that closes the user center on a short tap. The down time is stored in the
 * handler's shared static state, and an up event less than 200 ms later closes over the dialog's
 * owner activity.
 */
package com.mivaria.operate.extension.index;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

class UserCenterNewHandler$2 implements View.OnTouchListener {
    public final Dialog dialog;

    public UserCenterNewHandler$2(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录ACTION_DOWN的时间
                UserCenterNewHandler.setTouchDownTime(System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                // 超过200毫秒视为长按
                if (System.currentTimeMillis() - UserCenterNewHandler.getTouchDownTime() < 200) {
                    UserCenterNewHandler.close(dialog.getOwnerActivity());
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
