/*
 * Retry handler for the dialog's error screen. A click does nothing while the network check fails;
 * otherwise it resets the page state, shows loading, hides both error views and reloads the
 * current URL.
 */
package com.mivaria.operate.extension.index;

import android.view.View;

import com.mivaria.operate.support.AlChecker;

class UserCenterDialog$9 implements View.OnClickListener {
    public final UserCenterDialog dialog;

    public UserCenterDialog$9(UserCenterDialog dialog, View errorView){
        this.dialog = dialog;
        this.errorView = errorView;
    }


    /**
     * An extra error view, hidden on retry alongside the dialog's own error layout.
     */
    public final View errorView;

    @Override
    public void onClick(View view) {

        if (!AlChecker.isNetworkValid()) {
            return;
        }

        UserCenterNewHandler.setPageState(this.dialog, 0);
        UserCenterDialog.getLoadingView(this.dialog).setVisibility(View.VISIBLE);
        UserCenterDialog.getErrorLayout(this.dialog).setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.dialog.reloadUrl(UserCenterDialog.getCurrentUrl(this.dialog));
    }
}
