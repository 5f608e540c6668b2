/*
 * Resolves resources by name and type against the package of the SDK's context. It also reads
 * strings and converts dp to pixels with that same context.
 */
package com.mivaria.operate.support;

import android.content.Context;

import com.mivaria.operate.api.TheeOperate;

/**
 * Looks the SDK's resources up by name, so they resolve in whatever package the game merges them
 * into.
 */
public final class Res {

    private Res() {
    }

    private static int identifier(String name, String type) {
        Context context = TheeOperate.getContext();
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(String name) {
        return identifier(name, "id");
    }

    public static int string(String name) {
        return identifier(name, "string");
    }

    public static int layout(String name) {
        return identifier(name, "layout");
    }

    public static String getString(int resId) {
        return TheeOperate.getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // args fill the placeholders in the string resource.
        return TheeOperate.getContext().getString(resId, args);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 1.5 dp at density 2.0
        // gives 3.0 + 0.5 = 3.5, which becomes 3.
        return (int) (dp * TheeOperate.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }
}
