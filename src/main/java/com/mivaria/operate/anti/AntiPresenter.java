package com.mivaria.operate.anti;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaria.operate.account.ApiAccount;
import com.mivaria.operate.anti.entity.AntiEntity;
import com.mivaria.operate.anti.entity.BubbleEntity;
import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.provider.TimeMachine;
import com.mivaria.operate.support.ActivityExt;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.app.AbsDialog;
import com.mivaria.operate.support.app.ActionDialog;
import com.mivaria.operate.support.network.Request;

import org.json.JSONObject;

/**
 * Shows the anti-addiction answers on the game's Activity and sends the next heartbeat when the
 * server's countdown ends.
 */
public class AntiPresenter {

    private final Activity activity;
    public final AntiModel model;
    private TimeMachine countdown;
    /** While true, a shown tip cannot be closed: the game stays blocked. */
    private boolean blocked;

    public AntiPresenter(Activity activity) {
        this.activity = activity;
        this.model = new AntiModel(this);
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityWatcher(model));
    }

    /** Starts the check for the player who just logged in. */
    public void start(AlListener<AntiEntity> listener) {
        AdultStatusProvider.setAdult(false);
        model.start(listener);
    }

    public Activity getActivity() {
        return activity;
    }

    public void show(String tip, JSONObject extra) {
        show(tip, null, extra);
    }

    /** A page is shown in a web view, a tip in a dialog titled by the extra's "title". */
    public void show(String tip, String page, JSONObject extra) {
        blocked = true;
        if (page != null) {
            WebView webView = new WebView(activity);
            webView.loadUrl(Request.get().api(page).url());
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(webView);
            dialog.show();
            return;
        }
        String title = extra == null ? "" : extra.optString("title");
        new ActionDialog(activity, new AbsDialog.Builder().positiveButton(Res.string("thee_action_ok"), (dialog, which) -> {
            if (!blocked) {
                dialog.dismiss();
            }
        })) {
            @Override
            public void setContent() {
                ((TextView) findViewById(Res.id("thee_ope_dialog_title"))).setText(title);
                ((TextView) findViewById(Res.id("thee_ope_account_tip_id_tv_content"))).setText(tip);
                setCancelable(false);
            }
        }.show();
    }

    public void show(BubbleEntity bubble, JSONObject extra) {
        ActivityExt.toast(bubble.getContent());
    }

    /**
     * Sends the heartbeat for the seconds played once they are over (the first tick comes at 0,
     * so the last of seconds + 1 ticks comes after seconds); until it is told, they are kept.
     */
    public void startCountdown(int seconds) {
        if (countdown != null) {
            countdown.stop();
        }
        countdown = new TimeMachine();
        countdown.addTask(new TimeMachine.PeriodTask(seconds + 1) {
            @Override
            public void onTick(boolean lastTick, long begin, long now, long startMillis) {
                if (lastTick) {
                    countdown.stop();
                    countdown = null;
                    String uid = OperateProvider.getInstance().getAccount().getLoginEntity().getUid();
                    AntiSharedPreferences.putDuration(uid, AntiSharedPreferences.getDuration(uid) + seconds);
                    model.heartbeat(seconds);
                }
            }
        });
        countdown.start();
    }

    public boolean isWaiting() {
        return countdown != null;
    }

    public void resume() {
        blocked = false;
    }

    /** The player is a verified adult: no more checks. */
    public void onVerified() {
        AdultStatusProvider.setAdult(true);
    }

    public void onUnauthorized() {
        ApiAccount.logout();
        Startup.proceed();
    }

    public void showErrorDialog(long time) {
        new AntiModel.ResultErrorDialog(activity, new AbsDialog.Builder()
                .title(Res.string("thee_ope_anti_error_title"))
                .positiveButton(Res.string("thee_action_retry"), (dialog, which) -> model.retryAndDismiss(dialog, time)),
                Res.getString(Res.string("thee_ope_anti_error_content"))).show();
    }
}
