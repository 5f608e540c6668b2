package com.mivaria.operate.account.accountslector;

import android.app.Activity;

import com.mivaria.operate.account.dialog.LoginCloseDialog;
import com.mivaria.operate.support.app.AbsDialog;

/**
 * An account dialog that closes on the login dialogs' close broadcast.
 */
public class AccountsSelectorCloseDialog extends LoginCloseDialog {

    public AccountsSelectorCloseDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder);
    }

    public static void closeAll(Activity activity) {
        sendCloseBroadcast(activity);
    }
}
