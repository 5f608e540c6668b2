/*
 * Shows the protocol text in an action dialog. Accept dismisses the dialog and then reports
 * AlResult.OK to the listener. Cancel only dismisses, so the listener hears nothing.
 */
package com.mivaria.operate.account.agreement;

import android.app.Activity;
import android.widget.TextView;

import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;

/**
 * Shows the user protocol; accepting it tells the listener, declining only closes.
 */
public class AcceptProtocolDialog extends ActionDialog {

    private final String protocol;

    public AcceptProtocolDialog(Activity activity, String protocol, AlListener<Void> listener) {
        super(activity, new AbsDialog.Builder()
                .title(Res.string("thee_ope_account_protocol_title"))
                .positiveButton(Res.string("thee_ope_account_protocol_accept"), (dialog, which) -> {
                    dialog.dismiss();
                    listener.onFinished(AlResult.OK);
                })
                .negativeButton(Res.string("thee_action_cancel"), (dialog, which) -> dialog.dismiss()));
        // The text is kept here because it is only placed into the view once setContent runs.
        this.protocol = protocol;
    }

    @Override
    public void setContent() {
        ((TextView) findViewById(Res.id("thee_ope_account_tip_id_tv_content"))).setText(protocol);
    }
}
