/*
 * Text watcher that enables the phone/verification-code submit button only when both fields hold
 * text.
 */
package com.mivaria.operate.account.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.support.component.DefaultTextWatcher;

class LoginDialog$6
extends DefaultTextWatcher {
    public final LoginDialog dialog;
    public final EditText tfPhone;
    public final EditText tfCode;
    public final TextView tvSubmit;

    public LoginDialog$6(LoginDialog dialog, EditText tfPhone, EditText tfCode, TextView tvSubmit) {
        this.dialog = dialog;
        this.tfPhone = tfPhone;
        this.tfCode = tfCode;
        this.tvSubmit = tvSubmit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Both fields are reread whichever one changed. For example, phone filled but code " "
        // trims to empty, so submit stays disabled.
        String phone = this.tfPhone.getText().toString().trim();
        String code = this.tfCode.getText().toString().trim();
        // Submit is enabled only when both phone and code are non-empty after trimming.
        boolean canClick = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
        this.tvSubmit.setEnabled(canClick);
        // The colour is set together with the enabled flag, so the button's look matches whether
        // it can be clicked.
        this.tvSubmit.setTextColor(Color.parseColor(canClick ? "#FFFFFF" : "#FF959D"));
    }
}
