/*
 * Lists the player's account names one per line in a dialog that closes together with the login
 * dialogs. The confirm button dismisses the dialog and reports AlResult.OK. Performing the switch
 * is left to the listener.
 */
package com.mivaria.operate.account.accountslector;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaria.operate.account.dialog.LoginCloseDialog;
import com.mivaria.operate.account.userinfo.PlatformUserInfoEntity;
import com.mivaria.operate.account.userinfo.UserInfoEntity;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the player's accounts and closes with the login dialogs; confirming tells the listener to
 * switch. The switch itself is the listener's, with the token and user it holds.
 */
public class AccountsSelectorDialog extends LoginCloseDialog {

    private final AccountsEntity accounts;

    public AccountsSelectorDialog(Activity activity, int layoutRes, String token, PlatformUserInfoEntity user,
                                  AccountsEntity accounts, boolean fromUserCenter, AlListener<Void> listener) {
        // Only a positive button is set, and the listener receives AlResult.OK with no indication
        // of which account was chosen.
        super(activity, new AbsDialog.Builder()
                .title(Res.string("thee_ope_account_selector_title"))
                .positiveButton(Res.string("thee_ope_account_selector_switch"), (dialog, which) -> {
                    dialog.dismiss();
                    listener.onFinished(AlResult.OK);
                }));
        // The layout comes from the caller and is stored in the parent's layoutRes field after the
        // parent constructor has run.
        this.layoutRes = layoutRes;
        this.accounts = accounts;
    }

    @Override
    public void setContent() {
        // With no accounts, the text view is set to an empty string.
        List<String> names = new ArrayList<>();
        for (UserInfoEntity account : accounts.accounts) {
            names.add(account.getAccount());
        }
        ((TextView) findViewById(Res.id("thee_ope_account_tip_id_tv_content"))).setText(TextUtils.join("\n", names));
    }
}
