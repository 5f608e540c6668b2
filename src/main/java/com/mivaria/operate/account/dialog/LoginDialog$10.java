/*
 * Click handler for a login button that delegates to the dialog's login handler. The click is
 * reported first, and the login waits until the agreement checkbox is ticked.
 */
package com.mivaria.operate.account.dialog;

import android.view.View;
import android.widget.CheckBox;

import com.mivaria.operate.account.agreement.AcceptProtocolDialog;
import com.mivaria.operate.report.EventId;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.OnPreventMultipleClickListener;

class LoginDialog$10
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;

    public LoginDialog$10(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        // This sets the shared static event id before reporting, so reportEvent sends whatever id
        // was set last.
        EventId.EventAttribute.eventId = Res.getString(Res.string("thee_ope_event_id_login_dialog_login_button"));
        EventReport.reportEvent();
        CheckBox cbAgreement = this.dialog.findViewById(Res.id("thee_ope_account_id_cb_agreement"));
        // If the box is unticked, the protocol dialog is shown instead. Its accept callback ticks
        // the box and then logs in, so logging in never skips the agreement.
        if (cbAgreement.isChecked()) {
            LoginDialog.getLoginHandler(this.dialog).login(this.dialog.getOwnerActivity());
        } else {
            new AcceptProtocolDialog(this.dialog.getOwnerActivity(), LoginDialog.getConfig(this.dialog).protocol, result -> {
                cbAgreement.setChecked(true);
                LoginDialog.getLoginHandler(this.dialog).login(this.dialog.getOwnerActivity());
            }).show();
        }
    }
}
