/*
 * Robolectric tests that work the login dialog through its views against the fake server of the
 * SdkTest base class. They cover password login, wrong passwords, the agreement prompt,
 * registering, the phone code countdown, guest login, enabling of the submit button, and the close
 * broadcast. Each test expects a LoginDialog to be showing already. Server answers come back on a
 * later turn of the main loop, so results are awaited rather than asserted at once.
 */
package com.mivaria.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.account.agreement.AcceptProtocolDialog;
import com.mivaria.operate.account.dialog.LoginCloseDialog;
import com.mivaria.operate.account.dialog.LoginDialog;
import com.mivaria.operate.provider.OperateProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends SdkTest {

    /**
     * Every test starts from the latest dialog, which must be a LoginDialog.
     */
    private Dialog login() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        return dialog;
    }

    /**
     * A ticked agreement box keeps the AcceptProtocolDialog from appearing.
     */
    private void agree(Dialog dialog) {
        ((CheckBox) view(dialog, "thee_ope_account_id_cb_agreement")).setChecked(true);
    }

    @Test
    public void passwordLoginStoresUserClosesDialogsAndStartsAntiCheck() {
        String uid = server.addUser("alice", "pw1", false).optString("uid");
        Dialog dialog = login();
        agree(dialog);
        type(dialog, "thee_ope_account_id_et_account", "alice");
        // The surrounding spaces still log in as "pw1", so the password is trimmed before it is
        // sent.
        type(dialog, "thee_ope_account_id_et_password", " pw1 ");
        click(dialog, "thee_ope_account_id_tv_login");
        await(ApiAccount::isLogin);
        assertEquals(uid, OperateProvider.getInstance().getAccount().getLoginEntity().getUid());
        // The nickname comes from the user info that the fake server returns.
        assertEquals("Player alice", OperateProvider.getInstance().getAccount().getUserInfo().getNick());
        await(() -> !dialog.isShowing());
        // After login, the provider's anti() must start waiting.
        await(() -> OperateProvider.getInstance().anti().isWaiting());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
        server.addUser("alice", "pw1", false);
        Dialog dialog = login();
        agree(dialog);
        type(dialog, "thee_ope_account_id_et_account", "alice");
        type(dialog, "thee_ope_account_id_et_password", "nope");
        click(dialog, "thee_ope_account_id_tv_login");
        // The toast shows the server's own message text.
        await(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiAccount.isLogin());
        // The dialog stays open so the user can try again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void untickedAgreementAsksFirstAndAcceptingLogsIn() {
        server.addUser("alice", "pw1", false);
        Dialog dialog = login();
        type(dialog, "thee_ope_account_id_et_account", "alice");
        type(dialog, "thee_ope_account_id_et_password", "pw1");
        click(dialog, "thee_ope_account_id_tv_login");
        // With the box unticked, the login click opens the agreement dialog instead of sending a
        // request.
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol instanceof AcceptProtocolDialog);
        assertFalse(ApiAccount.isLogin());
        assertEquals("Play fair and keep your account safe.",
                ((TextView) view(protocol, "thee_ope_account_tip_id_tv_content")).getText().toString());
        // Accepting ticks the box and goes on with the login, with no second login click.
        click(protocol, "thee_ope_dialog_positive");
        assertTrue(((CheckBox) view(dialog, "thee_ope_account_id_cb_agreement")).isChecked());
        await(ApiAccount::isLogin);
        // Exactly one event is reported, named after the login button.
        await(() -> server.events.size() == 1);
        assertEquals("login_dialog_login_button", server.events.get(0).get("event"));
    }

    @Test
    public void registerLogsInANewAccountAndRefusesAnExistingOne() {
        server.addUser("bob", "pw", false);
        Dialog dialog = login();
        agree(dialog);
        type(dialog, "thee_ope_account_id_et_account", "bob");
        type(dialog, "thee_ope_account_id_et_password", "pw2");
        click(dialog, "thee_ope_account_id_tv_register");
        await(() -> "The account already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiAccount.isLogin());
        type(dialog, "thee_ope_account_id_et_account", "carol");
        // One second passes before the second click, so it is not taken for a repeat of the first.
        idleFor(Duration.ofSeconds(1));
        click(dialog, "thee_ope_account_id_tv_register");
        await(ApiAccount::isLogin);
        // The new account logs in with the password "pw2" that is still typed.
        assertEquals("carol", OperateProvider.getInstance().getAccount().getUserInfo().getAccount());
    }

    @Test
    public void phoneCodeCountsDownThenLogsIn() {
        Dialog dialog = login();
        agree(dialog);
        type(dialog, "thee_ope_account_id_et_phone", "13800000000");
        click(dialog, "thee_ope_account_id_tv_send");
        TextView send = (TextView) view(dialog, "thee_ope_account_id_tv_send");
        // The label counts down after a code is sent.
        await(() -> send.getText().toString().equals("Resend in 59s"));
        // Keeps the code that the server issued, to check it is not replaced.
        String code = server.codes.get("13800000000");
        idleFor(Duration.ofSeconds(1));
        // A click during the countdown must not request a new code.
        click(dialog, "thee_ope_account_id_tv_send");
        assertEquals(code, server.codes.get("13800000000"));
        // Picks a code that surely differs from the real one: "000000", or "111111" when the real
        // one is "000000".
        type(dialog, "thee_ope_account_id_et_code", "000000".equals(code) ? "111111" : "000000");
        TextView submit = (TextView) view(dialog, "thee_ope_account_id_tv_code_login");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        // With the earlier second, 61 seconds have passed, so the countdown is over and the label
        // is reset.
        idleFor(Duration.ofSeconds(60));
        assertEquals("Send code", send.getText().toString());
        click(dialog, "thee_ope_account_id_tv_send");
        // Waits for the code from this new request.
        await(() -> server.codes.containsKey("13800000000"));
        type(dialog, "thee_ope_account_id_et_code", server.codes.get("13800000000"));
        submit.performClick();
        await(ApiAccount::isLogin);
        // The phone number becomes the account name.
        assertEquals("13800000000", OperateProvider.getInstance().getAccount().getUserInfo().getAccount());
    }

    @Test
    public void loginHandlerLogsInAsThisDevicesGuest() {
        Dialog dialog = login();
        agree(dialog);
        click(dialog, "thee_ope_account_id_tv_quick");
        await(ApiAccount::isLogin);
        String guest = OperateProvider.getInstance().getAccount().getUserInfo().getAccount();
        // A guest account is named with the "guest-" prefix.
        assertTrue(guest.startsWith("guest-"));
        // Logout takes effect at once, with nothing to await.
        ApiAccount.logout();
        assertFalse(ApiAccount.isLogin());
        LoginDialog again = new LoginDialog(activity);
        again.show();
        agree(again);
        click(again, "thee_ope_account_id_tv_quick");
        await(ApiAccount::isLogin);
        // The guest login is bound to the installation id, so a new dialog after logout gets the
        // same guest account.
        assertEquals(guest, OperateProvider.getInstance().getAccount().getUserInfo().getAccount());
    }

    @Test
    public void submitIsEnabledOnlyWithBothFieldsAndClearEmptiesPassword() {
        Dialog dialog = login();
        TextView submit = (TextView) view(dialog, "thee_ope_account_id_tv_login");
        // With both fields empty, submit is disabled.
        assertFalse(submit.isEnabled());
        type(dialog, "thee_ope_account_id_et_account", "alice");
        // A password of only spaces counts as empty.
        type(dialog, "thee_ope_account_id_et_password", "   ");
        assertFalse(submit.isEnabled());
        type(dialog, "thee_ope_account_id_et_password", "pw");
        assertTrue(submit.isEnabled());
        // Clear empties only the password, and that disables submit again.
        click(dialog, "thee_ope_account_id_tv_clear");
        assertEquals("", ((TextView) view(dialog, "thee_ope_account_id_et_password")).getText().toString());
        assertFalse(submit.isEnabled());
    }

    @Test
    public void closeBroadcastDismissesEveryLoginDialogOnce() {
        Dialog first = login();
        LoginDialog second = new LoginDialog(activity);
        second.show();
        // One broadcast must close both login dialogs that are open.
        LoginCloseDialog.sendCloseBroadcast(activity);
        await(() -> !first.isShowing() && !second.isShowing());
        // Dismissing the already closed dialog again must not throw.
        second.dismiss();
    }
}
