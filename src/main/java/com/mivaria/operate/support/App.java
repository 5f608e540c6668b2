/*
 * Gives the package name of the context that TheeOperate holds.
 */
package com.mivaria.operate.support;

import com.mivaria.operate.api.TheeOperate;

public final class App {

    private App() {
    }

    public static String packageName() {
        return TheeOperate.getContext().getPackageName();
    }
}
