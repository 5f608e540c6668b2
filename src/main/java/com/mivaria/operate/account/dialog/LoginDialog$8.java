/*
 * Click handler for the send-code button. It reports the click, then asks the dialog to send a
 * verification code once the agreement checkbox is ticked.
 */
package com.mivaria.operate.account.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.mivaria.operate.account.agreement.AcceptProtocolDialog;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$8
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;

    public LoginDialog$8(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // The shared static event id is overwritten with the login-button id before reporting.
        EventId.EventAttribute.eventId = Res.getString(Res.string("thee_ope_event_id_login_dialog_login_button"));
        EventReport.reportEvent();
        // The checkbox is fetched by resource name on each click.
        CheckBox cbAgreement = this.dialog.findViewById(Res.id("thee_ope_account_id_cb_agreement"));
        // sendCode runs only with the agreement ticked. Otherwise it runs after the protocol
        // dialog is accepted, which also ticks the box.
        if (cbAgreement.isChecked()) {
            LoginDialog.sendCode(this.dialog);
        } else {
            new AcceptProtocolDialog(this.dialog.getOwnerActivity(), LoginDialog.getConfig(this.dialog).protocol, result -> {
                cbAgreement.setChecked(true);
                LoginDialog.sendCode(this.dialog);
            }).show();
        }
    }
}
