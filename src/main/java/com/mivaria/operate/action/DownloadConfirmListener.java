package com.mivaria.operate.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;

/**
 * Confirm button that records the click event, then starts the download only when a network is
 * available.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

    /** Indicates whether the click is an "update download" confirmation. */
    private final boolean isUpdateDownload;

    /** Target projection. */
    private final UrlProjection projection;

    /** Host activity used to dispatch the download. */
    private final Activity activity;

    /**
     * Constructs a new DownloadConfirmListener.
     *
     * @param isUpdateDownload true when the download is an update one
     * @param projection       project
     * @param activity         host activity
     */
    public DownloadConfirmListener(boolean isUpdateDownload, UrlProjection projection,
            Activity activity) {
        this.isUpdateDownload = isUpdateDownload;
        this.projection = projection;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // STATUS_PAUSED selects the continue event and any other status the click event; an update
        // always uses the update event.
        if (!isUpdateDownload) {
            EventId.EventAttribute.eventName = Res.getString(Res.string(
                    projection.status()
                            == UrlProjection.STATUS_PAUSED
                            ? "thee_ope_event_id_vending_app_download_pop_download_continue"
                            : "thee_ope_event_id_vending_app_download_pop_click_download"));
        } else {
            EventId.EventAttribute.eventName = Res.getString(Res.string(
                    "thee_ope_event_id_update_click_immediately"));
        }
        // Sent before the network check, so the click is counted even when no download starts.
        EventReport.send();
        try {
            // The dialog is dismissed only after start returns; with no network it stays open and
            // a toast is shown.
            if (!Device.noAvailableNetwork()) {
                VendingDownloadController.start(activity, projection, null);
                dialog.dismiss();
            } else {
                ActivityExt
                        .toast(Res.string(
                                "thee_ope_vending_app_download_network_error_normal"));
            }
        } catch (Throwable t) {
            // A failure, including one thrown by start, shows the parameter error toast and leaves
            // the dialog open.
            AlLog.e(t, " exception: %s", t.getMessage());
            ActivityExt.toast(
                    Res.string(
                            "thee_ope_vending_app_download_download_error_parameter"));
        }
    }
}
