/*
 * Shows the download's current status, with buttons chosen from that status when the dialog is
 * built. Later status changes do not rebuild this dialog. The static projectionOf helper and
 * PendingInstall give other classes access to the projection and to the dialog whose download an
 * install waits on.
 */
package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.download.UrlProjection;

/**
 * The download's status, with the buttons that status allows.
 */
class VADStatueDialog extends ActionDialog {

    final Activity activity;
    private final UrlProjection projection;

    VADStatueDialog(Activity activity, UrlProjection projection) {
        super(activity, builder(activity, projection));
        this.activity = activity;
        this.projection = projection;
    }

    private static AbsDialog.Builder builder(Activity activity, UrlProjection projection) {
        AbsDialog.Builder builder = new AbsDialog.Builder();
        // Running: a close button only, returned early without a cancel button. Paused: continue.
        // Any other status: the failed title with a start button. Both of the last two also get
        // cancel.
        switch (projection.status()) {
            case UrlProjection.STATUS_RUNNING:
                return builder.title(Res.string("thee_ope_vending_app_download_running"))
                        .positiveButton(Res.string("thee_action_close"), new DismissOnClickListener());
            case UrlProjection.STATUS_PAUSED:
                builder.title(Res.string("thee_ope_vending_app_download_paused"))
                        .positiveButton(Res.string("thee_ope_vending_app_download_continue"), new DownloadClickListener(projection));
                break;
            default:
                builder.title(Res.string("thee_ope_vending_app_download_failed"))
                        .positiveButton(Res.string("thee_ope_vending_app_download_start"), new DownloadStartListener(projection, activity));
        }
        return builder.negativeButton(Res.string("thee_action_cancel"), new DismissOnClickListenerCancel());
    }

    static UrlProjection projectionOf(VADStatueDialog dialog) {
        return dialog.projection;
    }

    /** The install that waits for the owner dialog's download. */
    static class PendingInstall {
        /**
         * Kept so the install step can reach the dialog's activity and projection.
         */
        final VADStatueDialog owner;

        PendingInstall(VADStatueDialog owner) {
            this.owner = owner;
        }
    }
}
