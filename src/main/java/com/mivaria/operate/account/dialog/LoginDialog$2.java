package com.mivaria.operate.account.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$2
extends OnPreventMultipleClickListener {
    public final LoginDialog val$dialog;
    public final EditText val$tfPassword;

    public LoginDialog$2(LoginDialog dialog, EditText editText) {
        this.val$dialog = dialog;
        this.val$tfPassword = editText;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // The old password is cleared first. Focus is requested before showSoftInput so the
        // keyboard attaches to the password field.
        this.val$tfPassword.setText("");
        this.val$tfPassword.requestFocus();
        ((InputMethodManager)this.val$dialog.getOwnerActivity().getSystemService("input_method")).showSoftInput(this.val$tfPassword, 0);
    }
}
