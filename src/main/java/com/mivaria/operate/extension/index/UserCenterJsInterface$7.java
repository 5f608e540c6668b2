/*
 * Opens the feedback screen from a JSON request: it first forces the provider's floating window
 * show/hide call for the activity, then shows GtFeedbackFragment.
 */
package com.mivaria.operate.extension.index;

import com.mivaria.operate.provider.OperateProvider;

import org.json.JSONObject;

class UserCenterJsInterface$7 implements Runnable {
    public final UserCenterJsInterface jsInterface;
    public final JSONObject json;

    public UserCenterJsInterface$7(UserCenterJsInterface jsInterface, JSONObject json){
        this.jsInterface = jsInterface;
        this.json = json;

    }

    @Override
    public void run() {
        OperateProvider.getInstance().fab().forceShowHideFloatWindow(UserCenterJsInterface.getActivity(this.jsInterface));
        // optString returns an empty string for a missing key, so absent title, url or orientation
        // reach the fragment as empty, never null.
        GtFeedbackFragment.show(UserCenterJsInterface.getActivity(this.jsInterface), this.json.optString("title"), this.json.optString("url"), this.json.optString("orientation"));
    }
}
