package com.mivaria.operate.action;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

/**
 * Starts the install of the dialog's download once notified.
 */
class PendingInstallFinishedListener implements AlListener<Void> {

    /** Reference to the enclosing PendingInstall. */
    private final VADStatueDialog.PendingInstall install;

    PendingInstallFinishedListener(VADStatueDialog.PendingInstall install) {
        this.install = install;
    }

    @Override
    public void onFinished(AlResult<Void> result) {
        // The result is ignored; the install uses the owner dialog's activity and projection as
        // they are at callback time.
        VADStatueDialog dialog = install.owner;
        VendingDownloadController.install(dialog.activity, VADStatueDialog.projectionOf(dialog));
    }

}
