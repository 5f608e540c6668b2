/*
 * Dialog button handler that closes the dialog, then passes the stored activity and projection to
 * VendingDownloadController.start with a null third argument.
 */
package com.mivaria.operate.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.mivaria.operate.support.download.UrlProjection;

class DownloadStartListener implements DialogInterface.OnClickListener {

    /** Target projection. */
    private final UrlProjection projection;

    /** Host activity. */
    private final Activity activity;

    /**
     * Constructs a new DownloadStartListener.
     *
     * @param projection project
     * @param activity   host activity
     */
    public DownloadStartListener(UrlProjection projection, Activity activity) {
        this.projection = projection;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With a null projection the click only dismisses the dialog, and no download is started.
        if (projection != null) {
            VendingDownloadController.start(activity, projection, null);
        }
    }
}
