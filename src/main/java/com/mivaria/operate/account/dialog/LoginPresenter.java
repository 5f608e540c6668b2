/*
 * Turns the dialog's input into LoginModel requests. Every login path ends in onLogin, which first
 * uses accepted to check the answer. On acceptance it stores the user, closes the login dialogs,
 * starts the anti-addiction check and continues startup.
 */
package com.mivaria.operate.account.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.network.Response;

import org.json.JSONObject;

/**
 * Logs the player in; it is also the login dialog's handler for the login without typing.
 */
public class LoginPresenter {

    /**
     * Created once, eagerly, and shared by every LoginDialog.
     */
    private static final LoginPresenter INSTANCE = new LoginPresenter();
    private final LoginModel model = new LoginModel();

    public static LoginPresenter getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, EditText account, EditText password) {
        model.login(account.getText().toString().trim(), password.getText().toString().trim(),
                result -> onLogin(activity, result));
    }

    public void register(Activity activity, EditText account, EditText password) {
        model.register(account.getText().toString().trim(), password.getText().toString().trim(),
                result -> onLogin(activity, result));
    }

    /** Logs in as this device's guest. */
    public void login(Activity activity) {
        // The guest account is tied to Device.id(), so the same device logs in as the same guest.
        model.guestLogin(Device.id(), result -> onLogin(activity, result));
    }

    void codeLogin(Activity activity, String phone, String code) {
        model.codeLogin(phone, code, result -> onLogin(activity, result));
    }

    void sendCode(String phone, Runnable onSent) {
        model.sendCode(phone, result -> {
            // onSent runs only for an accepted answer; a rejection has already been shown by
            // accepted.
            if (accepted(result) != null) {
                onSent.run();
            }
        });
    }

    /** The answer's JSON when the server accepted it; otherwise its message is shown. */
    private static JSONObject accepted(AlResult<Response> result) {
        // For example: a failed request shows the generic network error;
        // {"code":3,"message":"busy"} shows "busy"; an answer with no code field is read as -1 and
        // also rejected.
        JSONObject json = result.success() ? result.data().json() : null;
        if (json == null) {
            ActivityExt.toast(Res.string("thee_network_error_normal"));
            return null;
        }
        if (json.optInt("code", -1) != 0) {
            ActivityExt.toast(json.optString("message"));
            return null;
        }
        return json;
    }

    /** Stores the user, closes every login dialog and starts the anti-addiction check. */
    private static void onLogin(Activity activity, AlResult<Response> result) {
        JSONObject json = accepted(result);
        if (json == null) {
            return;
        }
        // The user is saved first, so the shared account already holds the new uid and token by
        // the time the later steps can read it.
        OperateProvider.getInstance().getAccount().save(json.optJSONObject("result"));
        LoginCloseDialog.sendCloseBroadcast(activity);
        OperateProvider.getInstance().anti().start(null);
        Startup.proceed();
    }
}
