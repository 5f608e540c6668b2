/*
 * Text watcher that enables the account/password submit button only when both fields hold text.
 */
package com.mivaria.operate.account.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.support.component.DefaultTextWatcher;

class LoginDialog$3
extends DefaultTextWatcher {
    public final LoginDialog dialog;
    public final EditText tfAccount;
    public final EditText tfPassword;
    public final TextView tvSubmit;

    public LoginDialog$3(LoginDialog dialog, EditText tfAccount, EditText tfPassword, TextView tvSubmit) {
        this.dialog = dialog;
        this.tfAccount = tfAccount;
        this.tfPassword = tfPassword;
        this.tvSubmit = tvSubmit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Both fields are reread on every change, so one watcher instance can be attached to
        // either field. Trimming means input like "  " counts as empty and leaves submit disabled.
        String account = this.tfAccount.getText().toString().trim();
        String password = this.tfPassword.getText().toString().trim();
        boolean canClick = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        this.tvSubmit.setEnabled(canClick);
        // The text colour follows the enabled state, so a disabled button also looks inactive.
        this.tvSubmit.setTextColor(Color.parseColor(canClick ? "#FFFFFF" : "#FF959D"));
    }
}
