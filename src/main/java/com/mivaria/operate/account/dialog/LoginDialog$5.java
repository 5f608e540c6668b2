/*
 * Click handler for account/password login. It reports the click, then passes the two field views
 * to the LoginPresenter singleton. When the agreement checkbox is unticked, it goes through the
 * protocol dialog first.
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

class LoginDialog$5
extends OnPreventMultipleClickListener {
    public final LoginDialog dialog;
    public final EditText tfAccount;
    public final EditText tfPassword;

    public LoginDialog$5(LoginDialog dialog, EditText tfAccount, EditText tfPassword) {
        this.dialog = dialog;
        this.tfAccount = tfAccount;
        this.tfPassword = tfPassword;
    }

    @Override
    public void OnPreventMultipleClick(View v) {
        EventId.EventAttribute.eventId = Res.getString(Res.string("thee_ope_event_id_login_dialog_login_button"));
        EventReport.reportEvent();
        // The checkbox is looked up by resource name on each click rather than kept in a field.
        CheckBox cbAgreement = this.dialog.findViewById(Res.id("thee_ope_account_id_cb_agreement"));
        if (cbAgreement.isChecked()) {
            // The EditText views themselves are passed, so the presenter reads their current text
            // at call time.
            LoginPresenter.getInstance().login(this.dialog.getOwnerActivity(), this.tfAccount, this.tfPassword);
        } else {
            // The accept callback ticks the box before logging in, so the next click goes straight
            // to the presenter.
            new AcceptProtocolDialog(this.dialog.getOwnerActivity(), LoginDialog.getConfig(this.dialog).protocol, result -> {
                cbAgreement.setChecked(true);
                LoginPresenter.getInstance().login(this.dialog.getOwnerActivity(), this.tfAccount, this.tfPassword);
            }).show();
        }
    }
}
