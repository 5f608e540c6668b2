package com.mivaria.operate.action;

import com.mivaria.operate.extension.index.UserCenterDialog;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;

/**
 * Stores the received code, then reopens the user center with the
 * arguments kept by the dialog.
 */
class UserCenterLoginListener implements AlListener<String> {

    /** Dialog holding the arguments used to reopen the user center. */
    private final UserCenterDialog dialog;

    UserCenterLoginListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(AlResult<String> result) {
        // The code is stored before the user center is reopened, so anything read during the
        // reopen already sees the new value.
        OperateActionImpl.saveClientCode(result.data());
        OperateActionImpl.openUserCenter(
                dialog.activity, dialog.source, dialog.extra, dialog.callback);
    }

}
