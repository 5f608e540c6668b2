package com.mivaria.operate.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.account.apk.ClientCodeReceiver;
import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.account.userinfo.PlatformUserInfoEntity;
import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.OpeExpReport;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlChecker;
import com.mivaria.operate.support.AlContext;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlLog;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.App;
import com.mivaria.operate.support.ChainedJSON;
import com.mivaria.operate.support.Res;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a router Intent together with a trace path (home, game detail,
 * post detail, yhq center) and launches it in the vending app, adding
 * trace, data and user extras before hand-off.
 */
public class VendingAppAction {

    /** Request code used for startActivityForResult flows. */
    public static final int REQUEST_CODE = 520;

    /** OAuth router intent action. */
    public static final String ACTION_OAUTH = "com.ssbq.vending.action.OAUTH";

    /** Generic router intent action. */
    public static final String ACTION_ROUTE = "com.ssbq.vending.action.ROUTE";

    /** Current trace path used for subsequent hand-offs. */
    public String tracePath;

    /** Intent ready to be launched. */
    public Intent intent;

    /**
     * Sets the trace path from a string resource identifier.
     *
     * @param stringResId string resource id
     * @return builder instance for chaining
     */
    public VendingAppAction setTraceFromResource(int stringResId) {
        // Resolves the resource text first; any later setTrace* call replaces this path.
        this.tracePath = new FromPathBuilder().append(Res.getString(stringResId)).build();
        return this;
    }

    /**
     * Sets the post/detail intent for the given post.
     *
     * @param postId numeric post identifier
     * @return builder instance for chaining
     */
    public VendingAppAction setPostDetailIntent(int postId) {
        // Replaces any intent set earlier; tracePath is left as is.
        this.intent = buildPostDetailIntent(postId);
        return this;
    }

    /**
     * Constructs the Intent for post/detail.
     *
     * @param postId numeric post identifier
     * @return populated intent
     */
    public Intent buildPostDetailIntent(int postId) {
        // The "data" extra holds JSON, e.g. {"router":"post/detail","params":{"id":42}}. The id is
        // an int here but a string for game/detail.
        Intent i = new Intent(ACTION_ROUTE);
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("id", postId);
            json.put("router", "post/detail");
            json.put("params", params);
        } catch (JSONException ignore) {
            // Best effort.
        }
        // After a JSONException, whatever JSON was built so far is still attached.
        i.putExtra("data", json.toString());
        return i;
    }

    /**
     * Getter for the process-wide {@link OperateProvider}.
     *
     * @return provider instance
     */
    public final OperateProvider getOperateProvider() {
        return OperateProvider.getInstance();
    }

    /**
     * Constructs the Intent for game/detail.
     *
     * @return builder instance for chaining
     */
    public VendingAppAction setGameDetailIntent() {
        this.intent = new Intent(ACTION_ROUTE);
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            // The id is sent as a string, so 123 becomes "123".
            params.put("id", String.valueOf(getOperateProvider().gameInfo().id));
            json.put("router", "game/detail");
            json.put("params", params);
        } catch (JSONException ignore) {
            // Best effort.
        }
        this.intent.putExtra("data", json.toString());
        return this;
    }

    /**
     * Sets the trace path from a literal string.
     *
     * @param tracePath pre-computed trace string
     * @return builder instance for chaining
     */
    public VendingAppAction setTracePath(String tracePath) {
        // Replaces any earlier trace path.
        this.tracePath = new FromPathBuilder().append(tracePath).build();
        return this;
    }

    /**
     * Sets the trace path from a string resource and two extra arguments.
     *
     * @param stringResId string resource id
     * @param firstArg    first format argument
     * @param secondArg   second format argument
     * @return builder instance for chaining
     */
    public VendingAppAction setTraceFromResourceFormat(int stringResId, String firstArg, String secondArg) {
        // appendWithParams combines the resource text with firstArg and secondArg.
        this.tracePath = new FromPathBuilder().appendWithParams(Res.getString(stringResId), firstArg, secondArg).build();
        return this;
    }

    /**
     * Constructs the Intent for yhq/center.
     *
     * @return builder instance for chaining
     */
    public VendingAppAction setYhqCenterIntent() {
        this.intent = new Intent(ACTION_ROUTE);
        // There are no params, so data is {"router":"yhq/center"}.
        this.intent.putExtra("data", new ChainedJSON().put("router", "yhq/center").toString());
        return this;
    }

    /**
     * Constructs the Intent for the home tab.
     *
     * @return builder instance for chaining
     */
    public VendingAppAction setHomeIntent() {
        this.intent = new Intent(ACTION_ROUTE);
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            // The result is {"router":"home","params":{"tab_keys":"main-indexRecommend"}}.
            params.put("tab_keys", "main-indexRecommend");
            json.put("router", "home");
            json.put("params", params);
        } catch (Throwable t) {
            AlLog.e(t, "VendingAppAction exception: %s", t.getMessage());
        }
        this.intent.putExtra("data", json.toString());
        return this;
    }

    /**
     * Posts hand-off of the Intent through the UI thread.
     *
     * @param activity host activity
     */
    public void startOnUiThread(final Activity activity) {
        // Posting makes the check and the launch run on the UI thread, even when this is called
        // from another thread.
        activity.runOnUiThread(new StartWithCodeTask(this, activity));
    }

    /**
     * Starts the route for {@link #REQUEST_CODE} through the fragment, with only the trace extra.
     *
     * @param fragment host fragment that receives the result
     * @param listener told of a failure; may be null
     */
    public void startForResult(Fragment fragment, AlListener<Void> listener) {
        new Handler(Looper.getMainLooper()).post(new StartForResultTask(this, fragment, REQUEST_CODE,
                listener != null ? listener : new EmptyFinishListener(this)));
    }

    /**
     * Validates the intent and requests a client code, then fills extras
     * and fires the activity; offers the download when the intent cannot
     * be handled.
     *
     * @param activity host activity
     */
    public final void startWithCodeCheck(Activity activity) {
        // With no intent, or one that nothing can handle, the download dialog is shown and no code
        // is fetched.
        if (this.intent == null || !AlChecker.isIntentSupported(this.intent)) {
            new VendingAppDownload().show(activity, false);
            return;
        }

        try {
            // Launching happens only in the callback, after the code fetch; the code is passed on
            // as received, even if empty or null.
            ClientCodeReceiver.fetch(true, new AlListener<String>() {
                @Override
                public void onFinished(AlResult<String> result) {
                    fillExtrasAndStart(activity, result.data());
                }
            });
        } catch (Throwable t) {
            // Only failures thrown while starting the fetch reach here; fillExtrasAndStart catches
            // its own.
            AlLog.e(t, " exception: %s", t.getMessage());
            ActivityExt.toast(
                    Res.string("thee_ope_vending_app_start_error"));
        }
    }

    /**
     * Fills the data/trace/user extras then issues the activity.
     *
     * @param activity host activity
     * @param aCode    code received from the client code receiver
     */
    public void fillExtrasAndStart(Activity activity, String aCode) {
        try {
            String data = intent.getStringExtra("data");
            // Pins the intent to the target package when one is known; otherwise any handler of
            // the action may receive it, so it carries no user data.
            String pkg = PlatformHelper.targetPackage();
            boolean pinned = !TextUtils.isEmpty(pkg);
            if (pinned) {
                intent.setPackage(pkg);
            }

            // Without a data extra the JSON merge is skipped, but the trace and user extras below
            // are still added.
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                JSONObject sdkInfo = new JSONObject();
                sdkInfo.put("pkg", App.packageName());
                // Overwrites any earlier sdk_back_info with this app's package.
                json.put("sdk_back_info", sdkInfo);
                JSONObject userInfo = json.optJSONObject("user_info");
                // An existing user_info is kept. A new one is added only when logged in and pinned,
                // with uid as a string and the fetched code.
                if (userInfo == null && pinned && ApiAccount.isLogin()) {
                    userInfo = new JSONObject();
                    userInfo.put("uid", String
                            .valueOf(getOperateProvider().getAccount().getLoginEntity().getUid()));
                    userInfo.put("a_code", aCode);
                    json.put("user_info", userInfo);
                }
                // Replaces the original data extra, so a second call keeps the user_info added by
                // the first.
                intent.putExtra("data", json.toString());
            }

            intent.putExtra("intent_external_trace", tracePath);
            // Cloud mode adds its device and send_at, the wall-clock time in milliseconds.
            if (OperateProvider.getInstance()
                    .isCloudMode()) {
                intent.putExtra("from_cloud", true);
                intent.putExtra("device", OperateProvider.getInstance().device());
                intent.putExtra("send_at", System.currentTimeMillis());
            }
            if (!pinned) {
                startActivityWithIntent(activity);
                return;
            }

            UserProvider userProvider = OperateProvider.getInstance()
                    .getAccount();
            // These user extras are added whether logged in or not. A null entity throws and lands
            // in the catch below, so nothing is started.
            LoginEntity loginEntity = userProvider.getLoginEntity();
            PlatformUserInfoEntity platformUser = userProvider.getUserInfo();
            intent.putExtra("uid", loginEntity.getUid());
            intent.putExtra("user_nick", platformUser.getNick());
            intent.putExtra("show_phone", platformUser.getMobile());
            intent.putExtra("auth_key", platformUser.getEncryptMobile());
            intent.putExtra("user_icon", platformUser.getAvatar());
            startActivityWithIntent(activity);
        } catch (Throwable t) {
            AlLog.e(t, " exception: %s", t.getMessage());
            ActivityExt.toast(
                    Res.string("thee_ope_vending_app_start_error"));
        }
    }

    /**
     * Runs {@link Activity#startActivity(Intent)} guarded by activity
     * validity checks; reports any exceptions.
     *
     * @param activity host activity
     */
    public final void startActivityWithIntent(Activity activity) {
        AlLog.v("Use VendingApp Intent, action=[%s], extra=[%s]", intent.getAction(),
                intent.getExtras());
        try {
            // An invalid activity gets a toast and no launch.
            if (!AlChecker.isActivityValid(activity)) {
                ActivityExt.toast(
                        Res.string(
                                "thee_ope_vending_app_start_error_activity"));
                AlLog.v("page error, retry later");
            } else {
                activity.startActivity(intent);
                // The transition must follow startActivity to apply to this launch; the animations
                // come from the AlContext options.
                AlContext.Options option = AlContext.options();
                activity.overridePendingTransition(
                        option.startInAnim, option.startOutAnim);
            }
        } catch (Throwable t) {
            AlLog.e(t, " exception: %s", t.getMessage());
            ActivityExt.toast(
                    Res.string("thee_ope_vending_app_start_error"));
            // Reports the intent, the error and the host activity's simple class name.
            new OpeExpReport()
                    .event("operate.action.launch_app")
                    .intent(intent)
                    .error(t)
                    .scene(activity.getClass().getSimpleName())
                    .commit();
        }
    }
}
