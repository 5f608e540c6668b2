/*
 * Runs the anti-addiction heartbeat: it issues a GET to the heartbeat endpoint, checks the
 * response's signature, applies the returned status to the AntiPresenter and reports to a result
 * listener and a one-shot finish listener. A request goes sendHeartbeat, then retryOnNetworkError,
 * then verifySign or handleUnsigned, then handleResponse, which stores state, token and countdown
 * and dispatches on the code. Failures route through handleHealthError, which counts errors and
 * may show the presenter's error dialog and commit a report. The token, loggedIn flag, counters
 * and listeners are mutable state shared by all these callbacks.
 */
package com.mivaria.operate.anti;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaria.operate.account.dialog.LoginEntity;
import com.mivaria.operate.anti.entity.AntiEntity;
import com.mivaria.operate.anti.entity.BubbleEntity;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.ConfigModel;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.report.OpeExpReport;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.Device;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.network.Request;
import com.mivaria.operate.support.network.Response;
import com.mivaria.operate.support.security.Sign;

import org.json.JSONObject;

public class AntiModel {

    public static final String HEARTBEAT_URL = "https://fcm.game.example/heartbeat";
    /**
     * Offline attempts counted by retryOnNetworkError; reset to 0 whenever its offline condition
     * does not hold.
     */
    public int retryCount;
    /**
     * Set whenever the presenter is asked to show something or an error dialog; handleEntityResult
     * reads it to decide whether a bubble is stored or shown.
     */
    public boolean resultHandled;
    /**
     * Mode of the last heartbeat sent; retries and error handling reuse it.
     */
    public boolean loggedIn;
    /**
     * Server token sent back on non-login heartbeats; emptied to force a fresh one.
     */
    public String token;
    String activityName;
    /**
     * Counts health errors up to the configured errorLimit and stays there; reset to 0 when health
     * checks are off or the user is adult.
     */
    public int healthRetryCount;
    public int stateCode = -1;
    public int subState = -1;
    public BubbleEntity bubble;
    public final AntiPresenter presenter;
    /**
     * Receives each heartbeat result until notifyResult releases it.
     */
    public AlListener<AntiEntity> listener;
    /**
     * Called once when a response is fully handled or rejected for its signature, then cleared.
     */
    public AlListener<Void> finishListener;

    public AntiModel(AntiPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Periodic heartbeats are always non-login, so the stored token is sent with the elapsed
     * duration.
     */
    public void heartbeat(long time) {
        sendHeartbeat(false, time);
    }

    public void listenHeartbeat(AlListener<AntiEntity> l) {
        listener = l;
        sendHeartbeat(loggedIn, 1L);
    }

    /**
     * Returns true when the result must be treated as offline: no network, a positive retryLimit
     * and a non-adult user. With retryLimit 3 and retryInterval 5, the first three offline results
     * each schedule a resend after 5000 ms. The fourth exceeds the limit and goes to
     * handleHealthError with no error code, so no report is committed. Otherwise the counter
     * resets and false lets the response be processed.
     */
    public final boolean retryOnNetworkError(long time) {
        if (Device.noAvailableNetwork() && getProvider().getConfig().anti.retryLimit > 0 && !AdultStatusProvider.isAdult()) {
            retryCount++;
            if (retryCount > getProvider().getConfig().anti.retryLimit) {
                if (!AdultStatusProvider.isAdult()) {
                    handleHealthError(null, null, time);
                }
            } else {
                // The resend reuses the same login mode and duration.
                new Handler().postDelayed(() -> sendHeartbeat(loggedIn, time), getProvider().getConfig().anti.retryInterval * 1000L);
            }
            return true;
        }
        retryCount = 0;
        return false;
    }

    //-1 尚未获取防沉迷请求的结果
    public int getStateCode() {
        return stateCode;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getSubState() {
        return subState;
    }

    public final OperateProvider getProvider() {
        return OperateProvider.getInstance();
    }

    public void clearBubble() {
        bubble = null;
    }

    public final void clearToken() {
        // An empty string, not null, so handleResponse sees no stored token and may report a
        // cached duration.
        token = "";
    }

    /** Sends the heartbeat again, as a login's when isLogin, with a new token when clearToken. */
    public void recheck(boolean isLogin, boolean clearToken, AlListener<AntiEntity> l) {
        if (clearToken) {
            clearToken();
        }
        listener = l;
        sendHeartbeat(isLogin, 1L);
    }

    public void start(AlListener<AntiEntity> l) {
        clearToken();
        listener = l;
        sendHeartbeat(true, 1L);
    }

    public final synchronized void sendHeartbeat(boolean isLogin, long time) {
        // Stored before sending, so every later step for this response reads this call's mode.
        loggedIn = isLogin;
        final LoginEntity loginEntity = getProvider().getAccount().getLoginEntity();
        Request.get()
                .api(HEARTBEAT_URL)
                .params("token", !isLogin ? token : "")
                .params("env", "1")
                .params("channel", OperateProvider.getInstance().getChannel())
                .params("runtime", OperateProvider.getInstance().isAltRuntime() ? "7" : "1")
                .params("gid", TheeOperate.getOptions().getGameId())
                .params("uid", loginEntity.getUid())
                .params("duration", String.valueOf(time))
                .params("version", "2")
                .params("sdk_version", OperateProvider.getSdkVersion())
                .params("ptid", getProvider().getConfig().anti.ptid)
                .params("rich_text_tip", "1")
                .params("device_model", getProvider().getDeviceModel())
                .params("access_token", loginEntity.getToken())
                .execute(result -> {
                    // Offline results still reach the listener, with an empty entity, but are not
                    // parsed.
                    if (retryOnNetworkError(time)) {
                        notifyResult(result.code(), result.success(), result.message(), new AntiEntity());
                        return;
                    }
                    Response response = result.data();
                    // A missing response or body counts as a health error and is reported as a
                    // failure; notifyFinished is not called on these paths.
                    if (response == null) {
                        handleHealthError("fcm.error.retry.times", null, time);
                        notifyResult(result.code(), result.success(), result.message(), new AntiEntity());
                        return;
                    }
                    JSONObject json = response.json();
                    if (json == null) {
                        handleHealthError("fcm.error.retry.times", null, time);
                        notifyResult(result.code(), false, result.message(), new AntiEntity());
                        return;
                    }
                    // An absent or empty sign field is treated as unsigned; config signRequired
                    // decides whether that is accepted.
                    if (TextUtils.isEmpty(json.optString("sign"))) {
                        handleUnsigned(json, time);
                    } else {
                        verifySign(json, time);
                    }
                });
    }

    /**
     * The sign field is removed before hashing, so the MD5 covers the remaining JSON text followed
     * by the configured secret. The removal must come first, or the hash input would contain the
     * signature itself.
     */
    public final void verifySign(JSONObject json, long time) {
        String sign = json.optString("sign");
        json.remove("sign");
        if (sign.equals(Sign.md5(json + getProvider().getConfig().anti.secret))) {
            handleResponse(json);
        } else {
            // The mismatch message carries both the received sign and the hashed JSON and ends up
            // in the error report.
            String message = "sign is:" + sign + ";signJson is:" + json;
            handleHealthError("fcm.error.sign", message, time);
            notifyResult(-1, false, message, new AntiEntity());
            notifyFinished();
        }
    }

    /**
     * Shows at most one item, in the order alert, page, notice, prompt, block; with none present,
     * resultHandled is left as it was.
     */
    public final void handleEntity(AntiEntity entity) {
        if (entity.getAlert() != null) {
            resultHandled = true;
            presenter.show(entity.getAlert(), entity.getExtra());
        } else if (entity.getPage() != null) {
            resultHandled = true;
            presenter.show(null, entity.getPage(), entity.getExtra());
        } else if (entity.getNotice() != null) {
            resultHandled = true;
            presenter.show(entity.getNotice(), entity.getExtra());
        } else if (entity.getPrompt() != null) {
            resultHandled = true;
            presenter.show(entity.getPrompt(), entity.getExtra());
        } else if (entity.getBlock() != null) {
            resultHandled = true;
            presenter.show(entity.getBlock(), entity.getExtra());
        }
    }

    public final void setFinishListener(AlListener<Void> listener) {
        finishListener = listener;
    }

    public BubbleEntity getBubble() {
        return bubble;
    }

    public boolean isResultHandled() {
        return resultHandled;
    }

    public void setResultHandled(boolean handled) {
        resultHandled = handled;
    }

    /**
     * Sends a separate heartbeat carrying the cached duration and an empty token, without channel,
     * rich_text_tip or device_model. Its callback zeroes that uid's cached duration whatever the
     * outcome.
     */
    public final void reportRetry(int count, String uid) {
        final LoginEntity loginEntity = getProvider().getAccount().getLoginEntity();
        Request.get()
                .api(HEARTBEAT_URL)
                .params("token", "")
                .params("env", "1")
                .params("runtime", OperateProvider.getInstance().isAltRuntime() ? "7" : "1")
                .params("gid", TheeOperate.getOptions().getGameId())
                .params("uid", loginEntity.getUid())
                .params("duration", String.valueOf(count))
                .params("version", "2")
                .params("sdk_version", OperateProvider.getSdkVersion())
                .params("ptid", getProvider().getConfig().anti.ptid)
                .params("access_token", loginEntity.getToken())
                .execute(AntiEntity.class, result -> AntiSharedPreferences.putDuration(uid, 0));
    }

    public final void handleUnsigned(JSONObject json, long time) {
        if (getProvider().getConfig().anti.signRequired) {
            handleHealthError("fcm.error.sign", "sign is empty", time);
            notifyResult(-1, false, "sign is empty", new AntiEntity());
            notifyFinished();
        } else {
            handleResponse(json);
        }
    }

    /**
     * Parses the result object into an entity and stores its status and sub-status, which
     * ActivityWatcher compares with -1. It keeps any new token and starts a countdown when one is
     * positive. It then dispatches on the code, which defaults to 3 when absent.
     */
    public final void handleResponse(JSONObject json) {
        final AntiEntity entity = new AntiEntity();
        JSONObject dataObj = json.optJSONObject("result");
        int code = json.optInt("code", 3);
        String msg = json.optString("message", "success");
        entity.parse(dataObj);
        stateCode = entity.getStatus();
        subState = entity.getSubStatus();
        final String uid = getProvider().getAccount().getLoginEntity().getUid();
        String token = entity.getToken();
        if (!TextUtils.isEmpty(token)) {
            int cacheTime = AntiSharedPreferences.getDuration(uid);
            // A cached duration is reported only when no token was stored yet; e.g. a cached 120
            // with an empty stored token sends reportRetry(120, uid).
            if (TextUtils.isEmpty(this.token) && cacheTime > 0) {
                reportRetry(cacheTime, uid);
            }
            this.token = token;
        }
        int timer = entity.getCountdown();
        if (timer > 0) {
            presenter.startCountdown(timer);
        }
        // Unlisted codes, such as the default 3, only update state; every code still zeroes the
        // cached duration and notifies both listeners.
        switch (code) {
            case 100:
                presenter.resume();
                presenter.onVerified();
                break;
            case 201:
            case 202:
            case 203:
                handleEntityResult(entity);
                break;
            case 200:
                presenter.resume();
                break;
            case 402:
                // The next non-login heartbeat then sends an empty token.
                clearToken();
                break;
            case 401:
                resultHandled = true;
                presenter.onUnauthorized();
                break;
        }
        AntiSharedPreferences.putDuration(uid, 0);
        notifyResult(code, true, msg, entity);
        notifyFinished();
    }

    /**
     * && binds tighter than ||, so the adult check alone also releases the listener; otherwise it
     * is kept while AgaStatus says unfinished or the presenter is waiting.
     */
    public final void notifyResult(int code, boolean success, String msg, AntiEntity entity) {
        if (listener != null) {
            listener.onFinished(new AlResult<>(code, success, msg, entity));
            if (AgaStatus.isFinished(new AlResult<>(code, success, msg, entity)) && !presenter.isWaiting()
                    || AdultStatusProvider.isAdult()) {
                listener = null;
            }
        }
    }

    /**
     * Resumes the presenter unless a block entity is present. When resultHandled is set during a
     * login heartbeat, the bubble is stored for later; otherwise a present bubble is shown at
     * once.
     */
    public final void handleEntityResult(AntiEntity entity) {
        handleEntity(entity);
        if (entity.getBlock() == null) {
            presenter.resume();
        }
        if (resultHandled && loggedIn) {
            bubble = entity.getBubble();
        } else if (entity.getBubble() != null) {
            presenter.show(entity.getBubble(), entity.getExtra());
        }
    }

    /**
     * With errorLimit 3, non-login errors show the dialog only from the third on, since the count
     * stops at 3; in login mode every error shows it. Health checks off or an adult user reset the
     * count and show nothing.
     */
    public final void handleHealthError(String errorCode, String message, long time) {
        ConfigModel.Health health = getProvider().getConfig().health;
        if (health.enabled && !AdultStatusProvider.isAdult()) {
            if (healthRetryCount < health.errorLimit) {
                healthRetryCount++;
            }
            if (loggedIn || healthRetryCount == health.errorLimit) {
                resultHandled = true;
                presenter.showErrorDialog(time);
                reportError(errorCode, message);
            }
        } else {
            healthRetryCount = 0;
        }
    }

    /**
     * Waits for Retry to succeed; a failed retry leaves the dialog open. With no uid the dialog is
     * dismissed at once. Otherwise a heartbeat is resent, and the dialog closes when
     * notifyFinished runs for it.
     */
    public void retryAndDismiss(final DialogInterface di, long time) {
        Retry.start(result -> {
            if (result.success()) {
                if (TextUtils.isEmpty(getProvider().getAccount().getLoginEntity().getUid())) {
                    di.dismiss();
                } else {
                    setFinishListener(success -> {
                        if (di != null) {
                            di.dismiss();
                        }
                    });
                    sendHeartbeat(loggedIn, time);
                }
            }
        });
    }

    public final void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished(AlResult.OK);
            finishListener = null;
        }
    }

    /**
     * A null code skips reporting, so the offline-limit case from retryOnNetworkError commits
     * nothing. Login-mode errors are reported under the login code, and only sign errors add the
     * message.
     */
    public final void reportError(String errorCode, String errorMessage) {
        if (errorCode == null) {
            return;
        }
        OpeExpReport report = new OpeExpReport();
        report.setCode(loggedIn ? "fcm.error.login" : errorCode);
        if (errorCode.equals("fcm.error.sign")) {
            report.put("signDescription", errorMessage);
        }
        report.commit();
    }

    /**
     * Non-cancelable action dialog with a fixed message, whose dismissal is deferred by 800 ms.
     */
    public static class ResultErrorDialog extends ActionDialog {

        public final String content;

        public ResultErrorDialog(Activity activity, AbsDialog.Builder builder, String content) {
            super(activity, builder);
            this.content = content;
        }

        /**
         * Calls the parent's dismiss directly, because this class's own dismiss only schedules
         * this call.
         */
        private void dismissDelayed() {
            super.dismiss();
        }

        @Override
        public void dismiss() {
            new Handler().postDelayed(this::dismissDelayed, 800L);
        }

        @Override
        public void setContent() {
            ((TextView) findViewById(Res.id("thee_ope_account_tip_id_tv_content"))).setText(content);
            // The back key cannot cancel it, so it closes only through dismiss.
            setCancelable(false);
        }
    }
}
