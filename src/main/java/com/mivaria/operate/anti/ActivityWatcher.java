/*
 * Re-checks adult status when the presenter's activity returns to the foreground after a pause,
 * and stops listening once that activity is destroyed. The class name of each paused activity goes
 * into the model. On start it is compared with the presenter's activity. Only a logged-in account
 * whose state and sub-state are both still -1 triggers a fetch.
 */
package com.mivaria.operate.anti;

import android.app.Activity;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.component.ActivityLifecycle;

class ActivityWatcher extends ActivityLifecycle {

    public final AntiModel model;

    public ActivityWatcher(AntiModel model) {
        this.model = model;
    }

    /**
     * A non-adult answer re-sends the heartbeat as a login, with a cleared token and no result
     * listener.
     */
    private void handleResult(AlResult<Boolean> result) {
        if (!result.data()) {
            model.recheck(true, true, null);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (activity.getClass().getName().equals(model.presenter.getActivity().getClass().getName())) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        model.activityName = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        final String activityName = activity.getClass().getName();
        if (activityName.equals(model.presenter.getActivity().getClass().getName())) {
            // Matching model.activityName means this activity was the last one paused, so a first
            // start (activityName still null) does nothing.
            if (activityName.equals(model.activityName) && ApiAccount.isLogin()) {
                if (model.stateCode == -1 && model.subState == -1) {
                    AdultStatusProvider.fetch(this::handleResult);
                }
            }
        }
    }
}
