/*
 * Hosts the user-center web page in a dialog, switching between a loading view, the page and an
 * error layout with a retry button. initView finds the views, sets up the window, tap-to-close and
 * notch space through UserCenterNewHandler, attaches a UserCenterJsInterface as "fabJsBridge" and
 * loads currentUrl. onStart registers the close broadcast, the network and display listeners and
 * the provider's messageReceiver, and onStop undoes each of them. The static getters let the
 * bridge and handler classes reach the dialog's views.
 */
package com.mivaria.operate.extension.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;

/**
 * The user-center page in a web view over the game, with its loading and error states.
 */
public class UserCenterDialog extends AbsDialog {

    public static final String PAGE_URL = "https://uc.game.example/index";

    public final Activity activity;
    public final String source;
    public String extra;
    public AlListener<String> callback;
    /** The page's address, with its code. */
    public String currentUrl;
    /**
     * Package-private so that UserCenterNewHandler.setPageState can set it; it starts at 0, which
     * lets onPageFinished treat the first finish as a success.
     */
    int pageState;

    private View layerView;
    private RelativeLayout contentLayout;
    private WebView webView;
    private View loadingView;
    private View errorLayout;
    /** Set once the page has loaded. */
    private UserCenterJsInterface jsBridge;
    private BroadcastReceiver closeReceiver;
    private final NetworkChange.NetStateChangeObserver netObserver = new UserCenterDialog$4(this);
    private final UserCenterNewHandler.CustomDisplayListener displayListener = new UserCenterDialog$5(this);

    public UserCenterDialog(Activity activity, String from) {
        super(activity, Res.layout("thee_ope_user_center_dialog"));
        this.activity = activity;
        this.source = from;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        layerView = findViewById(Res.id("thee_ope_uc_layer"));
        contentLayout = findViewById(Res.id("thee_ope_uc_content"));
        webView = findViewById(Res.id("thee_ope_uc_web"));
        loadingView = findViewById(Res.id("thee_ope_uc_loading"));
        errorLayout = findViewById(Res.id("thee_ope_uc_error"));
        View retry = findViewById(Res.id("thee_ope_uc_retry"));
        retry.setOnClickListener(new UserCenterDialog$9(this, retry));
        UserCenterNewHandler.setupWindow(getWindow());
        UserCenterNewHandler.closeOnTap(layerView, this);
        UserCenterNewHandler.reserveCutout(findViewById(Res.id("thee_ope_uc_cutout")));
        layerView.post(new UserCenterDialog$10(this));
        updateLayout(this);

        // The bridge is attached before the page loads so the page can call it at once, but
        // jsBridge, which getJsBridge returns, is set only in onPageFinished; until then
        // getJsBridge returns null.
        UserCenterJsInterface bridge = new UserCenterJsInterface(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, "fabJsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a finish while still in state 0 counts; if onPageFinished follows
                // onReceivedError, state 2 keeps the error layout showing and jsBridge unset.
                if (pageState == 0) {
                    jsBridge = bridge;
                    UserCenterNewHandler.setPageState(UserCenterDialog.this, 1);
                    loadingView.setVisibility(View.GONE);
                }
            }

            /** Told of the page's own errors only. */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                UserCenterNewHandler.setPageState(UserCenterDialog.this, 2);
                loadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                retry.setVisibility(View.VISIBLE);
            }
        });
        // currentUrl is a public field read here, so it must be set before initView runs.
        reloadUrl(currentUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // closeReceiver is kept so that onStop can unregister the same receiver;
        // UserCenterNewHandler.close sends the CLOSE_ACTION broadcast it listens for.
        closeReceiver = UserCenterNewHandler.registerClose(this, activity);
        NetworkChange.register(netObserver);
        ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(displayListener, null);
        // Pushed IM messages go to this dialog's listener only while it is started; onStop sets
        // the field back to null.
        OperateProvider.getInstance().messageReceiver = new UserCenterDialog$6(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TheeOperate.getContext().unregisterReceiver(closeReceiver);
        NetworkChange.unregister(netObserver);
        ((DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
        OperateProvider.getInstance().messageReceiver = null;
        new UserCenterDialog$8(this).run();
    }

    void reloadUrl(String url) {
        webView.loadUrl(url);
    }

    static View getLayerView(UserCenterDialog dialog) {
        return dialog.layerView;
    }

    static UserCenterJsInterface getJsBridge(UserCenterDialog dialog) {
        return dialog.jsBridge;
    }

    static RelativeLayout getContentLayout(UserCenterDialog dialog) {
        return dialog.contentLayout;
    }

    static WebView getWebView(UserCenterDialog dialog) {
        return dialog.webView;
    }

    static View getLoadingView(UserCenterDialog dialog) {
        return dialog.loadingView;
    }

    static View getErrorLayout(UserCenterDialog dialog) {
        return dialog.errorLayout;
    }

    static String getCurrentUrl(UserCenterDialog dialog) {
        return dialog.currentUrl;
    }

    /** In portrait the page takes the full width. */
    static void updateLayout(UserCenterDialog dialog) {
        if (TheeOperate.getOptions().isPortrait()) {
            // Posted to the content layout's queue, so the change runs on the UI thread after the
            // current layout pass; landscape leaves the layout as it is.
            dialog.contentLayout.post(new UserCenterDialog$7(dialog));
        }
    }
}
