package com.mivaria.operate.action;

/**
 * Runnable form of PendingInstallFinishedListener. When run, it installs the owner dialog's
 * projection using that dialog's activity.
 */
class PendingInstallRunnable implements Runnable {

    /** Parent PendingInstall record. */
    private final VADStatueDialog.PendingInstall install;

    /**
     * Constructs a new PendingInstallRunnable.
     *
     * @param install parent pending install
     */
    public PendingInstallRunnable(VADStatueDialog.PendingInstall install) {
        this.install = install;
    }

    @Override
    public void run() {
        VADStatueDialog dialog = install.owner;
        VendingDownloadController.install(dialog.activity, VADStatueDialog.projectionOf(dialog));
    }
}
