package com.mivaria.operate.account.apk;

import com.mivaria.operate.account.dialog.LoginModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Request;

import org.json.JSONObject;

/**
 * Fetches a one-time code for the logged-in user from the account server.
 */
public class ClientCodeReceiver {

    /** The listener gets the code, or null data when there is none; silent shows no failure. */
    public static void fetch(boolean silent, AlListener<String> listener) {
        Request.post().api(LoginModel.PASSPORT_URL + "client_code")
                .params("token", OperateProvider.getInstance().getAccount().getLoginEntity().getToken())
                .execute(result -> {
                    JSONObject json = result.success() ? result.data().json() : null;
                    JSONObject answer = json == null ? null : json.optJSONObject("result");
                    String code = answer == null ? null : answer.optString("code");
                    if (code == null && !silent) {
                        ActivityExt.toast(json == null ? result.message() : json.optString("message"));
                    }
                    listener.onFinished(new AlResult<>(result.code(), code != null, result.message(), code));
                });
    }
}
