package com.mivaria.operate.support.app;

import android.app.Activity;

/**
 * An ActionDialog that asks to confirm an action.
 */
public class ConfirmDialog extends ActionDialog {

    public ConfirmDialog(Activity activity, Builder builder) {
        super(activity, builder);
    }
}
