/*
 * Gives the user-center page a JavaScript object whose methods the web view calls off the UI
 * thread. All methods except switchAccount pass their work to the dialog's Activity with
 * runOnUiThread, because views may be touched only on that thread. In the other direction,
 * invokeJsMethod builds a call such as fabJsApi.onMessage("...") and evaluates it on the web view;
 * handleMessage and notifyAccountSwitched both use it. The static accessors reach the dialog's
 * Activity and views.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mivaria.operate.account.dialog.LoginModel;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.provider.OperateProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user-center page's bridge: each method runs its piece on the UI thread. It also calls the
 * page's functions and hands it pushed messages.
 */
public class UserCenterJsInterface {

    private final UserCenterDialog dialog;

    UserCenterJsInterface(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void switchAccount(String account) {
        UserProvider user = OperateProvider.getInstance().getAccount();
        // The account fetch starts straight from the bridge thread with the current token; the
        // login entity, the user info and the requested account are passed along to the callback.
        new LoginModel().getAccounts(user.getLoginEntity().getToken(),
                new UserCenterJsInterface$1(this, user.getLoginEntity(), user.getUserInfo(), account));
    }

    @JavascriptInterface
    public void logout() {
        runOnUiThread(new UserCenterJsInterface$2(this));
    }

    @JavascriptInterface
    public void hideLoading() {
        runOnUiThread(new UserCenterJsInterface$3(this));
    }

    @JavascriptInterface
    public void close() {
        runOnUiThread(new UserCenterJsInterface$4(this));
    }

    @JavascriptInterface
    public void showImage(String title) {
        runOnUiThread(new UserCenterJsInterface$5(this, title));
    }

    @JavascriptInterface
    public void dispatch(String name) {
        runOnUiThread(new UserCenterJsInterface$6(this, name));
    }

    /** The JSON names the page's title, url and orientation. */
    @JavascriptInterface
    public void feedback(String json) throws JSONException {
        // The JSON is parsed here on the bridge thread, so malformed input throws JSONException
        // before anything is posted.
        runOnUiThread(new UserCenterJsInterface$7(this, new JSONObject(json)));
    }

    @JavascriptInterface
    public void back() {
        runOnUiThread(new UserCenterJsInterface$8(this));
    }

    private void runOnUiThread(Runnable task) {
        dialog.activity.runOnUiThread(task);
    }

    /** Calls the page's function with the arguments as JavaScript strings. */
    public void invokeJsMethod(String method, Object... args) {
        // For example, method "f" with the arguments "a" and 1 builds f("a","1"): each argument
        // goes through String.valueOf and JSONObject.quote, so numbers arrive as strings and any
        // quotes or backslashes inside them are escaped; the script is then run through post on
        // the UI thread.
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ",").append(JSONObject.quote(String.valueOf(args[i])));
        }
        WebView webView = UserCenterDialog.getWebView(dialog);
        webView.post(() -> webView.evaluateJavascript(script.append(')').toString(), null));
    }

    public void handleMessage(String message) {
        invokeJsMethod("fabJsApi.onMessage", message);
    }

    /** Tells the page which account the player switched to. */
    static void notifyAccountSwitched(UserCenterJsInterface js, UserInfoEntity user) {
        js.invokeJsMethod("fabJsApi.accountSwitched", user.getAccount());
    }

    static Activity getActivity(UserCenterJsInterface js) {
        return js.dialog.activity;
    }

    static View getLoadingView(UserCenterJsInterface js) {
        return UserCenterDialog.getLoadingView(js.dialog);
    }

    static WebView getWebView(UserCenterJsInterface js) {
        return UserCenterDialog.getWebView(js.dialog);
    }
}
