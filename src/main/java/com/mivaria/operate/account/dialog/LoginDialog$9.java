package com.mivaria.operate.account.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$9
extends OnPreventMultipleClickListener {
    public final LoginDialog val$dialog;
    public final EditText val$tfAccount;
    public final EditText val$tfPassword;
    public final TextView val$tvSubmit;

    public LoginDialog$9(LoginDialog dialog, EditText editText, EditText editText2, TextView textView) {
        this.val$dialog = dialog;
        this.val$tfAccount = editText;
        this.val$tfPassword = editText2;
        this.val$tvSubmit = textView;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // There is no agreement check here. Both fields and the submit view are passed through, so
        // handleSubmit works on the live views.
        LoginDialog.handleSubmit(this.val$dialog, this.val$tfAccount, this.val$tfPassword, this.val$tvSubmit);
    }
}
