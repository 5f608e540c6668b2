package com.mivaria.operate.action;

import android.content.DialogInterface;

import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;

/**
 * Later/cancel button that closes the dialog and reports an event.
 */
class DownloadLaterListener implements DialogInterface.OnClickListener {

    /** Projection being promoted. */
    private final UrlProjection projection;

    /**
     * Constructs a new DownloadLaterListener.
     *
     * @param projection project
     */
    public DownloadLaterListener(UrlProjection projection) {
        this.projection = projection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // STATUS_PAUSED reports the download-later event; any other status reports the update cancel
        // event. The shared eventName is set right before sending.
        EventId.EventAttribute.eventName = Res.getString(Res.string(
                projection.status()
                        == UrlProjection.STATUS_PAUSED
                        ? "thee_ope_event_id_vending_app_download_pop_download_later"
                        : "thee_ope_event_id_update_click_cancel"));
        EventReport.send();
    }
}
