/*
 * Tests the anti-addiction check a login starts. The model gets a state and a token from the
 * server. For a minor (state 1) it keeps waiting and sends a heartbeat every 60 seconds of
 * simulated time; a notice appears as the server's playtime count grows, and a blocking dialog
 * once it reaches the limit. An adult (state 0) is not counted. Seconds not yet reported are kept
 * in AntiSharedPreferences by uid and go out with the next report. Other tests break the
 * signature, go offline or leave the game to drive error dialogs, retries, reports and rechecks.
 */
package com.mivaria.operate.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.mivaria.operate.SdkTest;
import com.mivaria.operate.anti.entity.AntiEntity;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlResult;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AntiTest extends SdkTest {

    private AntiModel model() {
        return OperateProvider.getInstance().anti().model;
    }

    private String uid() {
        return OperateProvider.getInstance().getAccount().getLoginEntity().getUid();
    }

    /**
     * Holds the real network info while the device is offline, so setNetwork(true) can put it
     * back.
     */
    private NetworkInfo network;

    private void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline saves the current info, and going online reuses it, so calling
        // setNetwork(true) before any setNetwork(false) sets null.
        network = on ? network : manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    @Test
    public void minorIsCheckedAtLoginThenByHeartbeatsUntilBlocked() {
        loginAs("kid", false);
        await(() -> model().getStateCode() == 1);
        assertTrue(OperateProvider.getInstance().anti().isWaiting());
        assertFalse(model().token.isEmpty());
        idleFor(Duration.ofSeconds(59));
        assertTrue(OperateProvider.getInstance().anti().isWaiting());
        idleFor(Duration.ofSeconds(1));
        // The heartbeat at 60 seconds brings the server's count to 61 and clears the locally kept
        // seconds. The notice then says 59 seconds are left, and 61 + 59 = 120 is the count at
        // which the next heartbeat blocks.
        await(() -> server.played.getOrDefault(uid(), 0) == 61 && AntiSharedPreferences.getDuration(uid()) == 0);
        await(() -> view(ShadowDialog.getLatestDialog(), "thee_ope_account_tip_id_tv_content") != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("59 seconds of playtime are left today.",
                ((TextView) view(notice, "thee_ope_account_tip_id_tv_content")).getText().toString());
        click(notice, "thee_ope_dialog_positive");
        assertFalse(notice.isShowing());
        idleFor(Duration.ofSeconds(59));
        await(() -> ShadowDialog.getLatestDialog() != notice);
        assertEquals(120, (int) server.played.get(uid()));
        Dialog block = ShadowDialog.getLatestDialog();
        assertEquals("Your playtime for today is used up.",
                ((TextView) view(block, "thee_ope_account_tip_id_tv_content")).getText().toString());
        assertEquals("Time is up", ((TextView) view(block, "thee_ope_dialog_title")).getText().toString());
        click(block, "thee_ope_dialog_positive");
        // Unlike the notice, the block dialog stays open after its positive button is clicked.
        assertTrue(block.isShowing());
    }

    @Test
    public void adultIsVerifiedAndNotCounted() {
        loginAs("grown", true);
        await(AdultStatusProvider::isAdult);
        assertEquals(0, model().getStateCode());
        assertFalse(OperateProvider.getInstance().anti().isWaiting());
    }

    @Test
    public void aGamesListenerHearsTheCheckUntilItIsFinished() {
        loginAs("grown", true);
        await(AdultStatusProvider::isAdult);
        List<AlResult<AntiEntity>> heard = new ArrayList<>();
        // A listener added after the adult check still gets exactly one result, code 100, and the
        // model clears its listener afterwards.
        OperateProvider.getInstance().anti().model.listenHeartbeat(heard::add);
        await(() -> heard.size() == 1);
        assertEquals(100, heard.get(0).code());
        assertNull(model().listener);
    }

    @Test
    public void secondsKeptFromAFailedReportAreReportedWithTheNextToken() {
        String uid = "10000"; // the stand-in's first user
        // The 30 kept seconds plus the 1 second counted at login give the server 31, after which
        // the kept value is 0.
        AntiSharedPreferences.putDuration(uid, 30);
        loginAs("kid", false);
        await(() -> server.played.getOrDefault(uid, 0) == 31 && AntiSharedPreferences.getDuration(uid) == 0);
    }

    @Test
    public void staleTokenIsCleared() {
        loginAs("kid", false);
        await(() -> OperateProvider.getInstance().anti().isWaiting());
        // A token the server does not accept is emptied by the next heartbeat, 60 seconds later.
        model().token = "stale";
        idleFor(Duration.ofSeconds(60));
        await(() -> model().token.isEmpty());
    }

    @Test
    public void wrongSignAndRequiredMissingSignShowTheErrorAndReportIt() {
        // In "bad" mode the server signs its answer wrongly. The model shows ResultErrorDialog,
        // reports with signDescription in the data and sets state -1.
        server.signMode = "bad";
        loginAs("kid", false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiModel.ResultErrorDialog);
        await(() -> server.reports.size() == 1);
        assertTrue(server.reports.get(0).get("data").contains("signDescription"));
        assertEquals(-1, model().getStateCode());
        Dialog error = ShadowDialog.getLatestDialog();
        // The error's positive button opens another dialog, and the error itself is closed a
        // second later.
        click(error, "thee_ope_dialog_positive");
        await(() -> ShadowDialog.getLatestDialog() != error);
        idleFor(Duration.ofSeconds(1));
        assertFalse(error.isShowing());
        // With no signature while one is required, the recheck adds the third report, "sign is
        // empty", and the listener's first result is a failure.
        server.signMode = "none";
        List<AlResult<AntiEntity>> heard = new ArrayList<>();
        model().recheck(true, true, heard::add);
        await(() -> server.reports.size() == 3);
        assertTrue(server.reports.get(2).get("data").contains("sign is empty"));
        assertFalse(heard.get(0).success());
    }

    @Test
    public void missingSignIsAcceptedWhenNotRequired() throws JSONException {
        server.signMode = "none";
        // After sign_required is turned off in the served config and the config is fetched again,
        // an unsigned answer reaches state 1.
        server.config.getJSONObject("anti").put("sign_required", false);
        OperateProvider.getInstance().fetchConfig(result -> { });
        await(() -> !OperateProvider.getInstance().getConfig().anti.signRequired);
        loginAs("kid", false);
        await(() -> model().getStateCode() == 1);
    }

    @Test
    public void offlineRetriesUpToTheLimitThenRetryFromTheErrorDialog() {
        // Offline, each failed check is retried after one simulated second. The config's
        // retryLimit is 2, and the error dialog appears when retryCount is 3.
        setNetwork(false);
        loginAs("kid", false);
        await(() -> model().retryCount == 1);
        idleFor(Duration.ofSeconds(1));
        await(() -> model().retryCount == 2);
        idleFor(Duration.ofSeconds(1));
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiModel.ResultErrorDialog);
        assertEquals(3, model().retryCount);
        Dialog error = ShadowDialog.getLatestDialog();
        // Back does not close the error dialog. Only its positive button retries, and with the
        // network back the retry reaches state 1 and the dialog closes.
        error.onBackPressed();
        idleFor(Duration.ofSeconds(1));
        assertTrue(error.isShowing());
        setNetwork(true);
        click(error, "thee_ope_dialog_positive");
        await(() -> model().getStateCode() == 1);
        idleFor(Duration.ofSeconds(1));
        assertFalse(error.isShowing());
    }

    @Test
    public void returningToTheGameWithoutStateRechecksAMinor() {
        server.signMode = "bad";
        loginAs("kid", false);
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiModel.ResultErrorDialog);
        server.signMode = "ok";
        // Leaving and returning to the activity rechecks the minor whose check failed on the bad
        // signature, and this time it reaches state 1.
        game.pause().stop().start();
        await(() -> model().getStateCode() == 1);
    }
}
