package com.mivaria.operate.account.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.support.component.DefaultTextWatcher;

class LoginDialog$6
extends DefaultTextWatcher {
    public final LoginDialog val$dialog;
    public final EditText val$tfAccount;
    public final EditText val$tfPassword;
    public final TextView val$tvSubmit;

    public LoginDialog$6(LoginDialog dialog, EditText editText, EditText editText2, TextView textView) {
        this.val$dialog = dialog;
        this.val$tfAccount = editText;
        this.val$tfPassword = editText2;
        this.val$tvSubmit = textView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read on every change, whichever one fired. Trimming means
        // whitespace-only input counts as empty.
        super.afterTextChanged(s);
        String account = this.val$tfAccount.getText().toString().trim();
        String password = this.val$tfPassword.getText().toString().trim();
        // Submit is enabled only when both account and password are non-empty after trimming.
        boolean canClick = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        this.val$tvSubmit.setEnabled(canClick);
        this.val$tvSubmit.setTextColor(Color.parseColor(canClick ? "#FFFFFF" : "#FF959D"));
    }
}
