/*
 * Runnable posted by VendingAppAction.startOnUiThread that repeats the steps of startWithCodeCheck
 * but passes false to ClientCodeReceiver.fetch. When the intent is unusable it shows the vending
 * app download offer instead; otherwise the fetched code goes to fillExtrasAndStart.
 */
package com.mivaria.operate.action;

import android.app.Activity;

import com.mivaria.operate.account.apk.ClientCodeReceiver;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

class StartWithCodeTask implements Runnable {

    /** Parent action. */
    private final VendingAppAction action;

    /** Host activity used by the downstream fillExtrasAndStart. */
    private final Activity activity;

    /**
     * Constructs a new StartWithCodeTask.
     *
     * @param action   parent action
     * @param activity host
     */
    public StartWithCodeTask(VendingAppAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (action.intent == null
                || !AlChecker.isIntentSupported(action.intent)) {
            new VendingAppDownload().show(activity, false);
            return;
        }
        try {
            // fillExtrasAndStart catches its own errors, so the catch below covers the fetch call.
            ClientCodeReceiver.fetch(false, new AlListener<String>() {
                @Override
                public void onFinished(AlResult<String> result) {
                    action.fillExtrasAndStart(activity, result.data());
                }
            });
        } catch (Throwable ex) {
            AlLog.e(ex, " exception: %s", ex.getMessage());
            ActivityExt.toast(
                    Res.string("thee_ope_vending_app_start_error"));
        }
    }
}
