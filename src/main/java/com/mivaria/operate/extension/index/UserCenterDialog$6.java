/*
 * Relays pushed messages to the dialog's web page by handing each result's content, in list order,
 * to the JS bridge's message handler. When the bridge is null, the whole batch is dropped.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.im.port.api.PushResult;
import com.mivaria.operate.im.port.spi.OnMessageReceiverListener;

import java.util.List;

class UserCenterDialog$6 implements OnMessageReceiverListener {
    public final UserCenterDialog dialog;

    public UserCenterDialog$6(UserCenterDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onMessageReceived(List<PushResult> results) {


        if (UserCenterDialog.getJsBridge(this.dialog) != null) {
            // results must not be null once the bridge exists, because the loop iterates it
            // directly; an empty list does nothing.
            for (PushResult result : results) {
                UserCenterDialog.getJsBridge(this.dialog).handleMessage(result.getContent());
            }
        }

    }
}
