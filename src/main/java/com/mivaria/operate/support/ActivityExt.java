/*
 * Shows a short toast on the SDK's context, with the text given directly or taken from a string
 * resource.
 */
package com.mivaria.operate.support;

import android.widget.Toast;

import com.mivaria.operate.api.TheeOperate;

public final class ActivityExt {

    private ActivityExt() {
    }

    public static void toast(int resId) {
        toast(Res.getString(resId));
    }

    public static void toast(String text) {
        Toast.makeText(TheeOperate.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
