/*
 * Clears the password field and reopens the soft keyboard on it when clicked.
 */
package com.mivaria.operate.account.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$2
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;
    public final EditText tfPassword;

    public LoginDialog$2(LoginDialog dialog, EditText tfPassword) {
        this.dialog = dialog;
        this.tfPassword = tfPassword;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        this.tfPassword.setText("");
        // Focus must come first, because InputMethodManager shows the keyboard only for the
        // focused view. With flags 0, no special display behaviour is requested.
        this.tfPassword.requestFocus();
        ((InputMethodManager)this.dialog.getOwnerActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.tfPassword, 0);
    }
}
