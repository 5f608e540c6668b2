/*
 * Measures the display cutout from the view's root window insets and passes its size on: in
 * portrait this is the height of the first cutout rectangle, otherwise its width. The size is
 * stored in the handler's shared state, then delivered to the listener as an OK result. It returns
 * quietly without calling the listener when insets, cutout or rectangles are absent.
 */
package com.mivaria.operate.extension.index;

import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

import java.util.List;

// 预留出刘海屏的位置
class UserCenterNewHandler$5 implements Runnable {
    public final View view;
    public final AlListener<Integer> listener;

    public UserCenterNewHandler$5(View view, AlListener<Integer> listener) {
        super();
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        // getRootWindowInsets() returns null while the view is not attached, so running this too
        // early yields nothing.
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (null == rootWindowInsets) {
            return;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (null == displayCutout) {
            return;
        }
        List<Rect> rectList = displayCutout.getBoundingRects();
        if (rectList.size() == 0) {
            return;
        }
        // Example: a first rectangle from top 0 to bottom 80 gives 80 in portrait, and one from
        // left 0 to right 120 gives 120 in landscape. Only the first rectangle counts.
        UserCenterNewHandler.setCutoutSize(TheeOperate.getOptions().isPortrait()
                ? (rectList.get(0).bottom - rectList.get(0).top)
                : (rectList.get(0).right - rectList.get(0).left));
        // The listener receives the value read back from the handler after it has been stored.
        listener.onFinished(new AlResult<>(AlResult.OK, UserCenterNewHandler.getCutoutSize()));
    }

}
