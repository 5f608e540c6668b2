/*
 * Main-thread task behind VendingAppAction.startForResult. It checks the action's intent, adds the
 * trace extra and launches the intent through the fragment, so the result comes back to that
 * fragment under the given request code. Each failure path reports an AlResult with code 3 and
 * false to the listener, along with a string resource. A launch that succeeds never calls the
 * listener.
 */
package com.mivaria.operate.action;

import android.support.v4.app.Fragment;

import com.mivaria.operate.report.OpeExpReport;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Res;

class StartForResultTask implements Runnable {

    /** Parent action. */
    private final VendingAppAction action;

    /** Fragment used to receive onActivityResult. */
    private final Fragment fragment;

    /** Request code used for startActivityForResult. */
    private final int requestCode;

    /** Listener fired when the startup decision is known. */
    private final AlListener<Void> listener;

    /**
     * Constructs a new StartForResultTask.
     *
     * @param action      parent action
     * @param fragment    host fragment
     * @param requestCode request code
     * @param listener    decision listener
     */
    public StartForResultTask(VendingAppAction action, Fragment fragment, int requestCode,
            AlListener<Void> listener) {
        this.action = action;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A null intent, or one that AlChecker.isIntentSupported rejects, fails at once, before
        // any extra is added.
        if (action.intent == null
                || !AlChecker.isIntentSupported(action.intent)) {
            listener.onFinished(new AlResult<>(
                    3, false, Res
                            .string("thee_ope_vending_app_start_error")));
            return;
        }
        // Only the trace extra is added here; unlike fillExtrasAndStart, no data, user or cloud
        // extras are filled.
        action.intent.putExtra("intent_external_trace", action.tracePath);
        try {
            // An invalid host activity gets a toast and a failure result, and no launch is
            // attempted.
            if (!AlChecker.isActivityValid(fragment.getActivity())) {
                ActivityExt.toast(
                        Res.string(
                                "thee_ope_vending_app_start_error_activity"));
                listener.onFinished(new AlResult<>(3, false, Res
                        .string("thee_ope_vending_app_start_error_activity")));
                AlLog.v("page error, retry later");
            } else {
                fragment.startActivityForResult(action.intent,
                        requestCode);
            }
        } catch (Throwable t) {
            // Any throw during the launch is logged, shown as a toast and reported to the
            // listener, then recorded as a launch_app exception report that names the activity's
            // class.
            AlLog.e(t, " exception: %s", t.getMessage());
            ActivityExt.toast(
                    Res.string("thee_ope_vending_app_start_error"));
            listener.onFinished(new AlResult<>(3, false, Res
                    .string("thee_ope_vending_app_start_error")));
            new OpeExpReport()
                    .event("operate.action.launch_app")
                    .intent(action.intent).error(t)
                    .scene(fragment.getActivity().getClass().getSimpleName())
                    .commit();
        }
    }
}
