/*
 * Tests the offer to download and install the vending app. offer writes the APK address into the
 * config, shows VendingAppDownload and waits for its dialog. The tests then click its buttons, and
 * installed waits for the install Intent and compares its file with the server's APK bytes.
 * Downloads are named by the MD5 of an address plus ".apk", and a ".part" file at the same path
 * stands for a download that was paused. Reported events land in server.events, and each test
 * awaits the expected count before reading them.
 */
package com.mivaria.operate.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaria.operate.SdkTest;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.Res;
import com.mivaria.operate.support.download.UrlProjection;
import com.mivaria.operate.support.security.Sign;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class DownloadTest extends SdkTest {

    /**
     * The first test starts from the configured address, yet expects the file to be named after
     * this one, so the name is taken from the address reached after the redirect.
     */
    private static final String APK = "https://dl.game.example/files/vending-1.apk";

    private Dialog offer(String url) {
        OperateProvider.getInstance().getConfig().vendingApk = url;
        new VendingAppDownload().show(activity, false);
        await(() -> ShadowDialog.getLatestDialog() instanceof VendingAppDownloadDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Expected download path: the files dir plus the MD5 hex of the URL and ".apk". A partial
     * download sits at this path with ".part" appended.
     */
    private File apk(String url) {
        return new File(activity.getFilesDir(), Sign.md5(url) + ".apk");
    }

    /**
     * Consumes the next started Intent, checks the package-archive MIME type and checks that the
     * file it points at holds exactly the server's APK bytes, so a truncated or badly resumed
     * download fails here.
     */
    private Intent installed() throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(server.apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
        return intent;
    }

    @Test
    public void confirmFollowsTheRedirectDownloadsAndInstalls() throws Exception {
        Dialog dialog = offer(OperateProvider.getInstance().getConfig().vendingApk);
        click(dialog, "thee_ope_dialog_positive");
        assertEquals(apk(APK).getPath(), installed().getData().getPath());
        // Neither the offer nor any dialog opened after it may still be showing once install
        // starts.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && !dialog.isShowing());
        await(() -> server.events.size() == 1);
        assertEquals("vending_app_download_pop_click_download", server.events.get(0).get("event"));
    }

    @Test
    public void failedDownloadShowsStartWhichDownloadsAndInstalls() throws Exception {
        // While apkDown is set the APK request fails, so the first try ends in a "Download not
        // finished" dialog whose positive button reads "Start". Clearing the flag before that
        // click lets the retry complete.
        server.apkDown = true;
        click(offer(APK), "thee_ope_dialog_positive");
        await(() -> "Start".equals(((TextView) view(ShadowDialog.getLatestDialog(), "thee_ope_dialog_positive")).getText().toString()));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Download not finished", ((TextView) view(failed, "thee_ope_dialog_title")).getText().toString());
        server.apkDown = false;
        click(failed, "thee_ope_dialog_positive");
        installed();
    }

    @Test
    public void descriptionFoldsAndLaterReportsCancel() {
        Dialog dialog = offer(APK);
        CheckBox fold = (CheckBox) view(dialog, "thee_ope_vending_app_download_cb_fold");
        ViewGroup layout = (ViewGroup) view(dialog, "thee_ope_vending_app_download_layout");
        // Folded, the description layout is 34 dp high. Checking the fold box switches it to
        // WRAP_CONTENT.
        assertEquals(Res.dip2px(34), layout.getLayoutParams().height);
        fold.setChecked(true);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, layout.getLayoutParams().height);
        click(dialog, "thee_ope_dialog_negative");
        await(() -> server.events.size() == 1);
        assertEquals("update_click_cancel", server.events.get(0).get("event"));
    }

    @Test
    public void noNetworkKeepsTheOffer() {
        Dialog dialog = offer(APK);
        // With no active network, the click only shows a toast and the offer dialog stays open.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(dialog, "thee_ope_dialog_positive");
        assertEquals("No network, the download cannot start", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void pausedDownloadReportsContinueAndResumes() throws Exception {
        // The first 1000 bytes of the APK written as the partial file make the click find a paused
        // download, so a status dialog appears instead of a fresh start. Continuing must still
        // produce the whole APK.
        Files.write(new File(apk(APK).getPath() + ".part").toPath(), Arrays.copyOf(server.apk, 1000));
        click(offer(APK), "thee_ope_dialog_positive");
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals(UrlProjection.STATUS_PAUSED, VADStatueDialog.projectionOf((VADStatueDialog) status).status());
        click(status, "thee_ope_dialog_positive");
        assertEquals("Downloading in the background", ShadowToast.getTextOfLatestToast());
        installed();
        await(() -> server.events.size() == 1);
        assertEquals("vending_app_download_pop_download_continue", server.events.get(0).get("event"));
    }

    @Test
    public void probeKeepsTheAddressWhenTheRedirectIsNoApkOrFails() {
        // The first address redirects to something that is not an APK. The second points at a
        // closed local port, so the probe fails. In both cases the status dialog keeps the address
        // as given.
        for (String url : new String[]{"https://dl.game.example/vending/latest?file=index.html", "http://127.0.0.1:1/vending.apk"}) {
            click(offer(url), "thee_ope_dialog_positive");
            assertEquals(url, VADStatueDialog.projectionOf((VADStatueDialog) ShadowDialog.getLatestDialog()).url);
        }
    }
}
