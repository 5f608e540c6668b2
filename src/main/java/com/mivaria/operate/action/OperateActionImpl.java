package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.account.apk.ClientCodeReceiver;
import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.app.ProgressDialog;
import com.mivaria.operate.support.download.UrlProjection;
import com.mivaria.operate.support.network.Request;
import com.mivaria.operate.support.security.Sign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The SDK's own actions: the user center and the vending app's download.
 */
public final class OperateActionImpl {

    /** The one-time code for the next user-center page; null until one is fetched. */
    private static String clientCode;

    private OperateActionImpl() {
    }

    static void saveClientCode(String code) {
        clientCode = code == null ? "" : code;
    }

    /** Shows the user center; without a saved code, one is fetched first and the center reopened. */
    public static void openUserCenter(Activity activity, String source, String extra, AlListener<String> callback) {
        FabUserCenterDialog dialog = new FabUserCenterDialog(activity, source);
        dialog.extra = extra;
        dialog.callback = callback;
        if (clientCode == null) {
            ClientCodeReceiver.fetch(true, new UserCenterLoginListener(dialog));
            return;
        }
        OperateProvider.getInstance().userCenterCallback = callback;
        dialog.currentUrl = Request.get().api(UserCenterDialog.PAGE_URL)
                .params("code", clientCode).params("source", source).params("extra", extra).url();
        clientCode = null;
        dialog.show();
    }

    /** Probes the address off the main thread, then offers its download. */
    static void download(Activity activity, String url, boolean update) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url).put("update", update);
        } catch (JSONException e) {
            AlLog.e(e, "download exception: %s", e.getMessage());
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.show();
        new Thread(new ResolveApkUrlTask(url, json, activity, dialog), "thee-probe").start();
    }

    static void openDownload(Activity activity, JSONObject json) {
        String url = json.optString("url");
        UrlProjection projection = new UrlProjection(url, new File(activity.getFilesDir(), Sign.md5(url) + ".apk"));
        new VendingAppDownloadDialog(activity, projection, json.optBoolean("update")).show();
    }
}
