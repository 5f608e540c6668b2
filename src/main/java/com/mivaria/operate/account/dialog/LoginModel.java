/*
 * Builds the account server's POST requests. Every request goes through post(path), which adds the
 * game id, so TheeOperate must be initialized first. Except for switchAccount, each method passes
 * the raw answer straight to its listener.
 */
package com.mivaria.operate.account.dialog;

import com.mivaria.operate.account.accountslector.AccountsEntity;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.network.Request;
import com.mivaria.operate.support.network.Response;

import org.json.JSONObject;

/**
 * The account server's requests. A login answer is {"code":0,"result":{uid, token, account, ...}};
 * another code comes with the server's message.
 */
public class LoginModel {

    public static final String PASSPORT_URL = "https://passport.game.example/";

    /**
     * Gets the game id from TheeOperate's options each time a request is built.
     */
    private static Request post(String path) {
        return Request.post().api(PASSPORT_URL + path).params("gid", TheeOperate.getOptions().getGameId());
    }

    public void login(String account, String password, AlListener<Response> listener) {
        post("login").params("account", account).params("password", password).execute(listener);
    }

    public void register(String account, String password, AlListener<Response> listener) {
        post("register").params("account", account).params("password", password).execute(listener);
    }

    public void sendCode(String phone, AlListener<Response> listener) {
        post("code/send").params("phone", phone).execute(listener);
    }

    public void codeLogin(String phone, String code, AlListener<Response> listener) {
        post("code/login").params("phone", phone).params("code", code).execute(listener);
    }

    /** Logs in as the guest bound to this device. */
    public void guestLogin(String device, AlListener<Response> listener) {
        post("guest").params("device", device).execute(listener);
    }

    public void getAccounts(String token, AlListener<AccountsEntity> listener) {
        // The answer is parsed into an AccountsEntity by way of the class passed to execute.
        post("accounts").params("token", token).execute(AccountsEntity.class, listener);
    }

    /** With save, the account switched to becomes the logged-in user. */
    public void switchAccount(String token, String account, boolean save, AlListener<Response> listener) {
        // The user is saved only if save is set, the request succeeded and the code is 0. A
        // missing code is read as -1 and counts as a rejection. The listener gets the raw result
        // in every case, after any save.
        post("switch").params("token", token).params("account", account).execute(result -> {
            JSONObject json = result.success() ? result.data().json() : null;
            if (save && json != null && json.optInt("code", -1) == 0) {
                OperateProvider.getInstance().getAccount().save(json.optJSONObject("result"));
            }
            listener.onFinished(result);
        });
    }
}
