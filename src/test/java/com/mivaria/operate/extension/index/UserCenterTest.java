/*
 * Tests the user center, a WebView dialog opened from the floating button the SDK puts on the
 * game's window after login. open logs in, clicks that button and wraps the dialog in a
 * UserCenterJsInterface, whose methods the tests call as the page would. pageLoaded and pageFailed
 * call the shadow WebViewClient by hand. lastScript idles the looper and then reads the last
 * JavaScript the dialog evaluated. The tests cover the page address, the loading, error and retry
 * views, bridge actions such as switching account, logout and feedback, pushes and network changes
 * passed to the page, and closing by a touch on the layer.
 */
package com.mivaria.operate.extension.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaria.operate.SdkTest;
import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.account.accountslector.AccountsSelectorDialog;
import com.mivaria.operate.action.OperateActionImpl;
import com.mivaria.operate.component.FullscreenImgDialog;
import com.mivaria.operate.im.port.api.PushResult;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.app.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UserCenterTest extends SdkTest {

    private View fab;
    private UserCenterDialog center;
    private UserCenterJsInterface bridge;

    /** Logs in, opens the user center from the floating button and loads its page. */
    private void open() {
        loginAs("alice", false);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The floating button is taken to be the decor view's last child, which is the one added
        // after login.
        fab = decor.getChildAt(decor.getChildCount() - 1);
        fab.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UserCenterDialog);
        center = (UserCenterDialog) ShadowDialog.getLatestDialog();
        bridge = new UserCenterJsInterface(center);
    }

    private void pageLoaded() {
        // Calls onPageFinished directly with the dialog's current URL, standing in for a finished
        // load so that the loading view hides.
        shadowOf(UserCenterDialog.getWebView(center)).getWebViewClient().onPageFinished(UserCenterDialog.getWebView(center), center.currentUrl);
    }

    private String lastScript() {
        // Idles first, so scripts posted to the main looper have been evaluated before the last
        // one is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(UserCenterDialog.getWebView(center)).getLastEvaluatedJavascript();
    }

    private void pageFailed() {
        // Reports a load error for the current URL, which moves the dialog into its failed state.
        shadowOf(UserCenterDialog.getWebView(center)).getWebViewClient().onReceivedError(UserCenterDialog.getWebView(center), -2, "offline", center.currentUrl);
    }

    @Test
    public void floatingButtonOpensThePageWithACodeAndCancelReleasesIt() throws Exception {
        String[] dispatched = new String[1];
        OperateProvider.getInstance().userCenterCallback = result -> dispatched[0] = result.data();
        open();
        // The loaded URL is the server base plus /index with a 32-hex-digit code and source=fab,
        // and the server must answer 200 for it.
        assertTrue(shadowOf(UserCenterDialog.getWebView(center)).getLastLoadedUrl().matches(server.base() + "/index\\?code=[0-9a-f]{32}&source=fab.*"));
        assertEquals(HttpURLConnection.HTTP_OK, ((HttpURLConnection) new URL(center.currentUrl).openConnection()).getResponseCode());
        // dispatch hands its string unchanged to the provider's userCenterCallback.
        bridge.dispatch("mail:43");
        assertEquals("mail:43", dispatched[0]);
        // The floating button is hidden while the center is open and shown again on cancel.
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals(View.VISIBLE, UserCenterDialog.getLoadingView(center).getVisibility());
        pageLoaded();
        assertEquals(View.GONE, UserCenterDialog.getLoadingView(center).getVisibility());
        center.cancel();
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void switchAccountAsksThenSwitchesOrShowsTheRefusal() {
        server.addUser("bob", "pw", false);
        open();
        pageLoaded();
        bridge.switchAccount("bob");
        // switchAccount first asks in an AccountsSelectorDialog that names the target account.
        // Confirming logs in as bob and tells the page through accountSwitched.
        await(() -> ShadowDialog.getLatestDialog() instanceof AccountsSelectorDialog);
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) view(selector, "thee_ope_account_tip_id_tv_content")).getText().toString().contains("bob"));
        click(selector, "thee_ope_dialog_positive");
        await(() -> "bob".equals(OperateProvider.getInstance().getAccount().getUserInfo().getAccount()));
        await(() -> "fabJsApi.accountSwitched(\"bob\")".equals(lastScript()));

        // An unknown account is still asked about first, but confirming only shows the refusal
        // toast, and bob stays logged in.
        bridge.switchAccount("nobody");
        await(() -> ShadowDialog.getLatestDialog() != selector);
        click(ShadowDialog.getLatestDialog(), "thee_ope_dialog_positive");
        await(() -> "The account cannot be switched to".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bob", OperateProvider.getInstance().getAccount().getUserInfo().getAccount());
    }

    @Test
    public void bridgeRunsLogoutImageDispatchFeedbackAndBack() throws Exception {
        String[] dispatched = new String[1];
        open();
        center.cancel();
        // Opened through OperateActionImpl, the new dialog sends dispatch to the callback passed
        // here rather than to the provider's.
        OperateActionImpl.openUserCenter(activity, "game", "x", result -> dispatched[0] = result.data());
        await(() -> ShadowDialog.getLatestDialog() != center);
        center = (UserCenterDialog) ShadowDialog.getLatestDialog();
        bridge = new UserCenterJsInterface(center);
        bridge.dispatch("gift");
        assertEquals("gift", dispatched[0]);
        bridge.showImage("pic");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullscreenImgDialog);
        bridge.hideLoading();
        assertEquals(View.GONE, UserCenterDialog.getLoadingView(center).getVisibility());
        bridge.feedback("{\"title\":\"Help\",\"url\":\"https://help.game.example/feedback\"}");
        // feedback adds a fragment tagged "feedback", and the floating button stays hidden.
        await(() -> activity.getFragmentManager().findFragmentByTag("feedback") != null);
        assertEquals(View.GONE, fab.getVisibility());
        // logout asks first. After confirmation the player is logged out and a minetab_quit event
        // is sent, while the center stays open until back is called.
        bridge.logout();
        click(ShadowDialog.getLatestDialog(), "thee_ope_dialog_positive");
        assertFalse(ApiAccount.isLogin());
        await(() -> server.events.stream().anyMatch(e -> "minetab_quit".equals(e.get("event"))));
        assertTrue(center.isShowing());
        bridge.back();
        await(() -> !center.isShowing());
    }

    @Test
    public void pageStatesNetworkPushAndTapOutside() {
        open();
        pageFailed();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Offline and after a failed load, neither the network broadcast nor a push leads to any
        // evaluated script.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        OperateProvider.getInstance().messageReceiver.onMessageReceived(Arrays.asList(new PushResult("hi")));
        assertEquals(null, lastScript());
        // Retry without a network keeps the error layout. Once the network is back, retry hides
        // the error layout.
        click(center, "thee_ope_uc_retry");
        assertEquals(View.VISIBLE, UserCenterDialog.getErrorLayout(center).getVisibility());
        shadowOf(manager).setActiveNetworkInfo(network);
        click(center, "thee_ope_uc_retry");
        assertEquals(View.GONE, UserCenterDialog.getErrorLayout(center).getVisibility());
        // A second failure shows the retry button again, and retrying shows the loading view.
        pageFailed();
        assertEquals(View.VISIBLE, view(center, "thee_ope_uc_retry").getVisibility());
        click(center, "thee_ope_uc_retry");
        assertEquals(View.VISIBLE, UserCenterDialog.getLoadingView(center).getVisibility());
        pageLoaded();
        // Once the page has loaded, a network change reaches it as networkChange("available") and
        // a push as onMessage with the push text.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> "fabJsApi.networkChange(\"available\")".equals(lastScript()));
        OperateProvider.getInstance().messageReceiver.onMessageReceived(Arrays.asList(new PushResult("hi")));
        assertEquals("fabJsApi.onMessage(\"hi\")", lastScript());
        // A down event followed by an up event at point (1,1), fed to the layer's touch listener,
        // closes the dialog.
        long now = SystemClock.uptimeMillis();
        View layer = UserCenterDialog.getLayerView(center);
        View.OnTouchListener outside = shadowOf(layer).getOnTouchListener();
        outside.onTouch(layer, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        outside.onTouch(layer, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        await(() -> !center.isShowing());
    }
}
