/*
 * Dialog button handler that closes the dialog and, when a projection was supplied, starts its
 * download and shows a toast saying the download is running.
 */
package com.mivaria.operate.action;

import android.content.DialogInterface;

import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;

class DownloadClickListener implements DialogInterface.OnClickListener {

    /** Project being promoted. */
    private final UrlProjection projection;

    /**
     * Constructs a new DownloadClickListener.
     *
     * @param projection project
     */
    public DownloadClickListener(UrlProjection projection) {
        this.projection = projection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal comes first, so the dialog closes even when projection is null and nothing
        // else happens.
        dialog.dismiss();
        if (projection != null) {
            projection.download();
            ActivityExt.toast(
                    Res
                            .string("thee_download_toast_running"));
        }
    }
}
