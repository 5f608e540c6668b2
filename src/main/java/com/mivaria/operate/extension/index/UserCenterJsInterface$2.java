/*
 * Builds and shows a logout confirmation dialog over the interface's activity. Confirming
 * dismisses the dialog, logs the account out and reports a minetab_quit event, in that order;
 * cancelling only dismisses. The title and button labels come from string resources looked up by
 * name.
 */
package com.mivaria.operate.extension.index;

import android.content.DialogInterface;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.report.EventReport;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ConfirmDialog;

class UserCenterJsInterface$2 implements Runnable {
    public final UserCenterJsInterface jsInterface;

    public UserCenterJsInterface$2(UserCenterJsInterface jsInterface){
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        final ConfirmDialog dialog =
                new ConfirmDialog(UserCenterJsInterface.getActivity(jsInterface), new AbsDialog.Builder()
                        .positiveButton(Res.string("thee_ope_uc_action_logout"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissing first removes the dialog before logout runs,
                                        // and the event is reported only after logout() returns.
                                        dialog.dismiss();
                                        ApiAccount.logout();

                                        EventReport.report("minetab_quit");
                                    }
                                })
                        .title(Res.string("thee_ope_uc_logout_warning_msg"))
                        .negativeButton(Res.string("thee_action_cancel"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }));
        dialog.show();
    }
}
