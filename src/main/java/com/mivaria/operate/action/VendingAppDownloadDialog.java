/*
 * Offers the vending app's download, with the title chosen by whether it is an update. The confirm
 * and later listeners share the same projection. setContent links the fold checkbox to a listener
 * that resizes the description layout.
 */
package com.mivaria.operate.action;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.download.UrlProjection;

/**
 * The offer to download the vending app, with a description that folds and unfolds.
 */
class VendingAppDownloadDialog extends ActionDialog {

    VendingAppDownloadDialog(Activity activity, UrlProjection projection, boolean update) {
        // The layout resource goes to the parent constructor, which is why setContent can find the
        // fold views.
        super(activity, new AbsDialog.Builder()
                .title(Res.string(update ? "thee_ope_vending_app_update_title" : "thee_ope_vending_app_download_title"))
                .positiveButton(Res.string("thee_ope_vending_app_download_confirm"), new DownloadConfirmListener(update, projection, activity))
                .negativeButton(Res.string("thee_ope_vending_app_download_later"), new DownloadLaterListener(projection)),
                Res.layout("thee_ope_vending_app_download_dialog"));
    }

    @Override
    public void setContent() {
        LinearLayout layout = findViewById(Res.id("thee_ope_vending_app_download_layout"));
        DownloadLayoutListener listener = new DownloadLayoutListener(this, (LinearLayout.LayoutParams) layout.getLayoutParams(), layout);
        CheckBox fold = findViewById(Res.id("thee_ope_vending_app_download_cb_fold"));
        fold.setOnCheckedChangeListener(listener);
        // Calling the listener once with the checkbox's current state applies the matching fold
        // before the user touches the box.
        listener.onCheckedChanged(fold, fold.isChecked());
    }
}
