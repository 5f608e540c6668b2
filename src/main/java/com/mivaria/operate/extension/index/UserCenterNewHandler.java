package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.compat.ReceiverCompat;

/**
 * The user center's window, page state, close broadcast and notch space.
 */
final class UserCenterNewHandler {

    static final String CLOSE_ACTION = "close.user.center";
    private static long touchDownTime;
    private static int cutoutSize;

    private UserCenterNewHandler() {
    }

    /** Fills the screen; the page stands at the bottom in portrait and at the start otherwise. */
    static void setupWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(TheeOperate.getOptions().isPortrait() ? Gravity.BOTTOM : Gravity.START);
    }

    /** 0 loading, 1 page shown, 2 error. */
    static void setPageState(UserCenterDialog dialog, int state) {
        dialog.pageState = state;
    }

    static void changeVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Closes the user center shown over the activity. */
    static void close(Activity activity) {
        activity.sendBroadcast(new Intent(CLOSE_ACTION));
    }

    /** A short tap outside the page closes it. */
    static void closeOnTap(View layer, Dialog dialog) {
        layer.setOnTouchListener(new UserCenterNewHandler$2(dialog));
    }

    static BroadcastReceiver registerClose(Dialog dialog, Activity activity) {
        BroadcastReceiver receiver = new UserCenterNewHandler$3(dialog, activity);
        ReceiverCompat.registerReceiver(receiver, new IntentFilter(CLOSE_ACTION));
        return receiver;
    }

    /** Sizes the placeholder to the notch once the view is attached. */
    static void reserveCutout(View placeholder) {
        placeholder.post(new UserCenterNewHandler$5(placeholder, new UserCenterNewHandler$4(placeholder)));
    }

    static long getTouchDownTime() {
        return touchDownTime;
    }

    static void setTouchDownTime(long time) {
        touchDownTime = time;
    }

    static int getCutoutSize() {
        return cutoutSize;
    }

    static void setCutoutSize(int size) {
        cutoutSize = size;
    }

    static class CustomDisplayListener implements DisplayManager.DisplayListener {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
        }
    }
}
