package com.mivaria.operate.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.download.UrlProjection;

/**
 * Downloads the vending app with its status dialog, and installs it once the file is complete.
 */
final class VendingDownloadController {

    private VendingDownloadController() {
    }

    /**
     * The listener is told when the file is complete; without one, the file is installed. A failed
     * download shows the dialog again, in its failed or paused state.
     */
    static void start(Activity activity, UrlProjection projection, AlListener<Void> listener) {
        if (projection.status() == UrlProjection.STATUS_NONE || projection.status() == UrlProjection.STATUS_FAILED) {
            projection.download();
        }
        VADStatueDialog dialog = new VADStatueDialog(activity, projection);
        VADStatueDialog.PendingInstall pending = new VADStatueDialog.PendingInstall(dialog);
        if (projection.status() == UrlProjection.STATUS_COMPLETE) {
            activity.runOnUiThread(new PendingInstallRunnable(pending));
            return;
        }
        AlListener<Void> finished = listener != null ? listener : new PendingInstallFinishedListener(pending);
        projection.listener = result -> {
            new DismissDialogTask(dialog).run();
            if (result.success()) {
                finished.onFinished(result);
            } else {
                new VADStatueDialog(activity, projection).show();
            }
        };
        dialog.show();
    }

    static void install(Activity activity, UrlProjection projection) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(projection.file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
