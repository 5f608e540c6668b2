/*
 * Click handler for account/password registration. It mirrors the login handler but calls register
 * on the LoginPresenter singleton. When the agreement checkbox is unticked, it shows the protocol
 * dialog, whose accept callback ticks the box and then registers.
 */
package com.mivaria.operate.account.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaria.operate.account.agreement.AcceptProtocolDialog;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$7
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;
    public final EditText tfAccount;
    public final EditText tfPassword;

    public LoginDialog$7(LoginDialog dialog, EditText tfAccount, EditText tfPassword) {
        this.dialog = dialog;
        this.tfAccount = tfAccount;
        this.tfPassword = tfPassword;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // The click is reported under the login-button event id.
        EventId.EventAttribute.eventId = Res.getString(Res.string("thee_ope_event_id_login_dialog_login_button"));
        EventReport.reportEvent();
        CheckBox cbAgreement = this.dialog.findViewById(Res.id("thee_ope_account_id_cb_agreement"));
        if (cbAgreement.isChecked()) {
            // The field views are passed, not strings, so the presenter reads what is typed at the
            // moment of the call.
            LoginPresenter.getInstance().register(this.dialog.getOwnerActivity(), this.tfAccount, this.tfPassword);
        } else {
            new AcceptProtocolDialog(this.dialog.getOwnerActivity(), LoginDialog.getConfig(this.dialog).protocol, result -> {
                cbAgreement.setChecked(true);
                // Ticking the box first means a later click registers directly, without reopening
                // the protocol dialog.
                LoginPresenter.getInstance().register(this.dialog.getOwnerActivity(), this.tfAccount, this.tfPassword);
            }).show();
        }
    }
}
