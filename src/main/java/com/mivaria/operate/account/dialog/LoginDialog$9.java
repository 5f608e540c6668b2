/*
 * Click handler for the phone/code submit button. It forwards the field views and the button to
 * LoginDialog.handleSubmit, which does the work.
 */
package com.mivaria.operate.account.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$9
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;
    public final EditText tfPhone;
    public final EditText tfCode;
    public final TextView tvSubmit;

    public LoginDialog$9(LoginDialog dialog, EditText tfPhone, EditText tfCode, TextView tvSubmit) {
        this.dialog = dialog;
        this.tfPhone = tfPhone;
        this.tfCode = tfCode;
        this.tvSubmit = tvSubmit;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // No agreement check happens in this handler. Any such check belongs to handleSubmit.
        LoginDialog.handleSubmit(this.dialog, this.tfPhone, this.tfCode, this.tvSubmit);
    }
}
