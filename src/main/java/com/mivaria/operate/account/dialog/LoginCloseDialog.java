/*
 * Lets any code close an open login dialog by broadcast. The constructor registers a receiver for
 * closeAction, sendCloseBroadcast fires that action, and the receiver calls dismiss. dismiss
 * unregisters the receiver before closing, and it clears the shared closeReceiver reference so the
 * unregister happens at most once.
 */
package com.mivaria.operate.account.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.compat.ReceiverCompat;

public class LoginCloseDialog extends ActionDialog {

    /**
     * This is built once, when the class loads, so TheeOperate options must be ready by then. The
     * game id is appended, so only dialogs built with the same id react.
     */
    public static final String closeAction = "close.login.dialog" + TheeOperate.getOptions().getGameId();
    public BroadcastReceiver closeReceiver;

    public LoginCloseDialog(Activity activity, AbsDialog.Builder builder) {
        super(activity, builder);
        registerCloseReceiver();
    }

    /**
     * A null activity makes this a no-op. Every receiver still registered for closeAction hears
     * the broadcast.
     */
    public static void sendCloseBroadcast(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(closeAction);
        activity.sendBroadcast(intent);
    }

    @Override
    public void dismiss() {
        // Clearing closeReceiver makes a repeated dismiss skip the unregister, which Android
        // rejects for a receiver that is no longer registered.
        if (getOwnerActivity() != null && closeReceiver != null) {
            getOwnerActivity().getApplication().unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.dismiss();
    }

    @Override
    public final void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(closeAction);
        // dismisses this dialog when the close broadcast arrives
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Catching Throwable keeps a failing dismiss from escaping onReceive.
                try {
                    LoginCloseDialog.this.dismiss();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };
        ReceiverCompat.registerReceiver(closeReceiver, intentFilter);
    }

    public void onCloseHook() {

    }
}
