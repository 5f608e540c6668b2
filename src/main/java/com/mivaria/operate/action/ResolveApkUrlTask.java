package com.mivaria.operate.action;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaria.operate.support.app.ProgressDialog;
import com.mivaria.operate.support.network.Method;
import com.mivaria.operate.support.network.Request;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Probes the URL with HEAD and stores the apk redirect target, or the original URL, in json under
 * "url". It then always opens the download on the UI thread.
 */
class ResolveApkUrlTask implements Runnable {

    /** Original raw URL to be probed. */
    private final String url;

    /** JSON accumulator produced by the caller. */
    private final JSONObject json;

    /** Host activity used for UI dispatch. */
    private final Activity activity;

    /** Progress dialog dismissed when probe completes. */
    private final ProgressDialog dialog;

    /**
     * Constructs a new ResolveApkUrlTask.
     *
     * @param url      original apk url to probe
     * @param json     accumulator
     * @param activity host
     * @param dialog   progress dialog
     */
    public ResolveApkUrlTask(String url, JSONObject json, Activity activity, ProgressDialog dialog) {
        this.url = url;
        this.json = json;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = Method.HEAD.openConnection(Request.head().api(url));
            // Must be set before the header is read, because reading it connects; otherwise the
            // Location header would be lost.
            conn.setInstanceFollowRedirects(false);
            String redirectUrl = conn
                    .getHeaderField("Location");
            conn.disconnect();
            // Falls back to the original url when there is no Location or the target lacks ".apk".
            if (TextUtils.isEmpty(redirectUrl) || !redirectUrl.contains(".apk")) {
                redirectUrl = url;
            }
            json.put("url", redirectUrl);
        } catch (Exception ex) {
            // On failure json keeps whatever "url" it held before, and the finally block still
            // opens the download.
            ex.printStackTrace();
        } finally {
            // Dismiss and open run on the UI thread whether the probe succeeded or not.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    OperateActionImpl.openDownload(activity, json);
                }
            });
        }
    }
}
