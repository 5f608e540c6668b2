package com.mivaria.operate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.Res;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Plays the game's part: starts the stand-in server and the SDK on a plain Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    protected GameServer server;
    protected ActivityController<Activity> game;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        server = new GameServer();
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
        ApiAccount.logout();
        TheeOperate.init(activity, new TheeOperate.Options("g1", true).server(server.base()));
        await(() -> ShadowDialog.getLatestDialog() != null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Requests cut off by the stop answer now, so that no dialog of theirs shows in the next test.
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through the login dialog as a new player. */
    protected void loginAs(String account, boolean adult) {
        server.addUser(account, "pw", adult);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) view(dialog, "thee_ope_account_id_cb_agreement")).setChecked(true);
        type(dialog, "thee_ope_account_id_et_account", account);
        type(dialog, "thee_ope_account_id_et_password", "pw");
        click(dialog, "thee_ope_account_id_tv_login");
        await(ApiAccount::isLogin);
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Moves the clock on, running what falls due. */
    public static void idleFor(java.time.Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(Res.id(id));
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
