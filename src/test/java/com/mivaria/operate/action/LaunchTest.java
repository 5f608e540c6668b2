/*
 * Tests VendingAppAction, which builds a route Intent for the vending app and starts it.
 * installVendingApp registers an activity for ACTION_ROUTE in the shadow package manager. Without
 * that activity the action offers the app's download instead. launched starts an action on the UI
 * thread and returns the Intent it started. The tests read the JSON "data" extra and the other
 * extras to check what is added for a logged-in player, in cloud mode and when the configured
 * package is empty. They also check failures, which surface as toasts, server reports or AlResult
 * codes.
 */
package com.mivaria.operate.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.mivaria.operate.SdkTest;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.OperateProvider;
import com.mivaria.operate.support.AlResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends SdkTest {

    private void installVendingApp() {
        // The package matches the config's vendingPackage, so the route resolves to the app the
        // Intent is aimed at.
        ComponentName route = new ComponentName("com.ssbq.vending", "com.ssbq.vending.Router");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(route);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(route, new IntentFilter(VendingAppAction.ACTION_ROUTE));
    }

    /**
     * Waits with the main looper running, so a start posted to the looper gets to run. The Intent
     * is then consumed, so the next call sees a new one.
     */
    private Intent launched(VendingAppAction action, Activity from) {
        action.startOnUiThread(from);
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void cloudLaunchCarriesRouteTraceUserCodeAndCloudExtras() throws Exception {
        installVendingApp();
        loginAs("alice", false);
        // Cloud mode adds the from_cloud, device and send_at extras checked below.
        TheeOperate.getOptions().cloudMode(true);
        Intent intent = launched(new VendingAppAction().setGameDetailIntent().setTracePath("fab"), activity);
        assertEquals(VendingAppAction.ACTION_ROUTE, intent.getAction());
        assertEquals("com.ssbq.vending", intent.getPackage());
        JSONObject data = new JSONObject(intent.getStringExtra("data"));
        assertEquals("game/detail", data.getString("router"));
        assertEquals("g1", data.getJSONObject("params").getString("id"));
        assertEquals("com.mivaria.operate", data.getJSONObject("sdk_back_info").getString("pkg"));
        assertEquals(intent.getStringExtra("uid"), data.getJSONObject("user_info").getString("uid"));
        // Only the length of a_code, 32 characters, is checked, not its value.
        assertEquals(32, data.getJSONObject("user_info").getString("a_code").length());
        assertEquals("fab", intent.getStringExtra("intent_external_trace"));
        assertEquals("Player alice", intent.getStringExtra("user_nick"));
        assertTrue(intent.getBooleanExtra("from_cloud", false));
        assertEquals(Build.DEVICE, intent.getStringExtra("device"));
        assertTrue(intent.getLongExtra("send_at", 0) > 0);

        // With the vending package set to empty, the Intent has no package and carries neither a
        // uid extra nor user_info, although the player is still logged in.
        OperateProvider.getInstance().getConfig().vendingPackage = "";
        intent = launched(new VendingAppAction().setGameDetailIntent(), activity);
        assertNull(intent.getPackage());
        assertFalse(intent.hasExtra("uid") || new JSONObject(intent.getStringExtra("data")).has("user_info"));
    }

    @Test
    public void withoutTheVendingAppItsDownloadIsOffered() {
        new VendingAppAction().setHomeIntent().startOnUiThread(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof VendingAppDownloadDialog);
    }

    @Test
    public void loggedOutLaunchKeepsNoUserInfoAndGivenUserInfoStays() throws Exception {
        installVendingApp();
        // While logged out, the data JSON gets its router but no user_info.
        Intent intent = launched(new VendingAppAction().setYhqCenterIntent().setTracePath("a"), activity);
        JSONObject data = new JSONObject(intent.getStringExtra("data"));
        assertFalse(data.has("user_info"));
        assertEquals("yhq/center", data.getString("router"));

        loginAs("alice", false);
        VendingAppAction action = new VendingAppAction().setPostDetailIntent(42);
        // A user_info already present in the data extra is kept, not replaced with the logged-in
        // player's.
        action.intent.putExtra("data", "{\"router\":\"post/detail\",\"user_info\":{\"uid\":\"given\"}}");
        data = new JSONObject(launched(action, activity).getStringExtra("data"));
        assertEquals("given", data.getJSONObject("user_info").getString("uid"));

        action = new VendingAppAction().setHomeIntent();
        // When there is no data extra, none is created, but the uid extra is still added for the
        // logged-in player.
        action.intent.removeExtra("data");
        intent = launched(action, activity);
        assertNull(intent.getStringExtra("data"));
        assertNotNull(intent.getStringExtra("uid"));
    }

    /**
     * Its startActivity always throws, which makes any launch from it fail.
     */
    public static class BrokenActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            throw new SecurityException("not allowed");
        }
    }

    @Test
    public void failingOrInvalidStartIsToldAndReported() {
        installVendingApp();
        Activity broken = Robolectric.buildActivity(BrokenActivity.class).setup().get();
        new VendingAppAction().setHomeIntent().startOnUiThread(broken);
        // The SecurityException is sent to the server as a report whose data names
        // operate.action.launch_app, and the player sees a toast.
        await(() -> server.reports.size() == 1);
        assertTrue(server.reports.get(0).get("data").contains("operate.action.launch_app"));
        assertEquals("The app could not be opened", ShadowToast.getTextOfLatestToast());

        // Once the activity is finished, starting from it gives the "page is not ready" toast
        // instead.
        broken.finish();
        new VendingAppAction().setHomeIntent().startOnUiThread(broken);
        await(() -> "The page is not ready, try again later".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startForResultFailsWithCode3() {
        AlResult<?>[] results = new AlResult<?>[2];
        // The vending app is not installed yet, so the first result carries "could not be opened".
        // The Fragment is never attached, so the second call, made with the app installed, fails
        // with code 3 and "page is not ready".
        new VendingAppAction().setHomeIntent().startForResult(new Fragment(), r -> results[0] = r);
        await(() -> results[0] != null);
        installVendingApp();
        new VendingAppAction().setHomeIntent().startForResult(new Fragment(), r -> results[1] = r);
        await(() -> results[1] != null);
        assertEquals("The app could not be opened", results[0].message());
        assertEquals("The page is not ready, try again later", results[1].message());
        assertEquals(3, results[1].code());
        assertFalse(results[1].success());
    }
}
