/*
 * The login dialog for a logged-out player. initView wires the fields to listener classes, which
 * call back through the static helpers to reach the shared LoginPresenter, the config and the code
 * state. Sending a code starts a TimeMachine countdown only after the server accepts the request.
 * A successful login closes this dialog through LoginPresenter's close broadcast.
 */
package com.mivaria.operate.account.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.provider.ConfigModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.provider.TimeMachine;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;

/**
 * The login screen shown while the player is logged out: account and password, register, phone
 * and code, and the login without typing.
 */
public class LoginDialog extends LoginCloseDialog {

    /**
     * Passed to the countdown task as its length each time a code is accepted.
     */
    private static final long CODE_INTERVAL = 60L;

    /**
     * This is the process-wide presenter, so every dialog instance shares it.
     */
    private final LoginPresenter loginHandler = LoginPresenter.getInstance();
    /** 1 while the code-send countdown runs; no code is sent then. */
    private int codeState;
    private EditText tfPhone;
    private TextView tvSend;

    /**
     * The builder is left empty because the whole screen comes from the layout. Because the dialog
     * cannot be cancelled, back or an outside touch will not close it; only a login closes it.
     */
    public LoginDialog(Activity activity) {
        super(activity, new AbsDialog.Builder());
        layoutRes = Res.layout("thee_ope_login_dialog");
        setCancelable(false);
    }

    @Override
    public void initView() {
        EditText tfAccount = findViewById(Res.id("thee_ope_account_id_et_account"));
        EditText tfPassword = findViewById(Res.id("thee_ope_account_id_et_password"));
        EditText tfCode = findViewById(Res.id("thee_ope_account_id_et_code"));
        TextView tvSubmit = findViewById(Res.id("thee_ope_account_id_tv_login"));
        TextView tvCodeSubmit = findViewById(Res.id("thee_ope_account_id_tv_code_login"));
        tfPhone = findViewById(Res.id("thee_ope_account_id_et_phone"));
        tvSend = findViewById(Res.id("thee_ope_account_id_tv_send"));

        findViewById(Res.id("thee_ope_account_id_tv_clear")).setOnClickListener(new LoginDialog$2(this, tfPassword));
        // One watcher listens to both the account and the password fields, so an edit to either
        // one re-runs the same check on both.
        LoginDialog$3 accountWatcher = new LoginDialog$3(this, tfAccount, tfPassword, tvSubmit);
        tfAccount.addTextChangedListener(accountWatcher);
        tfPassword.addTextChangedListener(accountWatcher);
        // The phone and code fields share a watcher in the same way.
        LoginDialog$6 codeWatcher = new LoginDialog$6(this, tfPhone, tfCode, tvCodeSubmit);
        tfPhone.addTextChangedListener(codeWatcher);
        tfCode.addTextChangedListener(codeWatcher);
        tvSubmit.setOnClickListener(new LoginDialog$5(this, tfAccount, tfPassword));
        findViewById(Res.id("thee_ope_account_id_tv_register")).setOnClickListener(new LoginDialog$7(this, tfAccount, tfPassword));
        tvSend.setOnClickListener(new LoginDialog$8(this));
        tvCodeSubmit.setOnClickListener(new LoginDialog$9(this, tfPhone, tfCode, tvCodeSubmit));
        findViewById(Res.id("thee_ope_account_id_tv_quick")).setOnClickListener(new LoginDialog$10(this));
    }

    /**
     * These static helpers give the listener classes access to this dialog's private state.
     */
    static LoginPresenter getLoginHandler(LoginDialog dialog) {
        return dialog.loginHandler;
    }

    /**
     * The dialog argument is not used, because the config is process-wide.
     */
    static ConfigModel getConfig(LoginDialog dialog) {
        return OperateProvider.getInstance().getConfig();
    }

    static void setCodeState(LoginDialog dialog, int state) {
        dialog.codeState = state;
    }

    /** Sends a code to the typed phone, then counts down until another may be sent. */
    static void sendCode(LoginDialog dialog) {
        // While a countdown runs, taps on send are ignored, so at most one code request is active.
        if (dialog.codeState == 1) {
            return;
        }
        // The countdown starts only if LoginPresenter.sendCode sees code 0 in the answer. After a
        // rejected or failed send, the button stays ready to send again.
        dialog.loginHandler.sendCode(dialog.tfPhone.getText().toString().trim(), () -> {
            // A fresh TimeMachine is created for each accepted send.
            TimeMachine machine = new TimeMachine();
            machine.addTask(new LoginDialog$4(dialog, CODE_INTERVAL, dialog.tfPhone, dialog.tvSend, machine));
            machine.start();
        });
    }

    /** Logs in with the typed phone and code. */
    static void handleSubmit(LoginDialog dialog, EditText tfPhone, EditText tfCode, TextView tvSubmit) {
        // Both inputs are trimmed. The owner Activity is the one the login result is tied to.
        dialog.loginHandler.codeLogin(dialog.getOwnerActivity(), tfPhone.getText().toString().trim(),
                tfCode.getText().toString().trim());
    }
}
