package com.mivaria.operate.action;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mivaria.operate.support.Res;

/**
 * Collapses the layout to a fixed height when unchecked and lets it wrap
 * its content when checked.
 */
class DownloadLayoutListener implements CompoundButton.OnCheckedChangeListener {

    /** Reference to the enclosing VendingAppDownloadDialog. */
    private final VendingAppDownloadDialog dialog;

    /** Layout params whose height we mutate. */
    private final LinearLayout.LayoutParams params;

    /** Layout that the params are applied to. */
    private final LinearLayout layout;

    DownloadLayoutListener(VendingAppDownloadDialog dialog, LinearLayout.LayoutParams params,
            LinearLayout layout) {
        this.dialog = dialog;
        this.params = params;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            // Collapsed height is 34dp in pixels, e.g. 102px at density 3.
            params.height = Res.dip2px(34.0F);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // The params are changed in place, so setLayoutParams is needed for the layout to pick up
        // the new height.
        layout.setLayoutParams(params);
    }

}
