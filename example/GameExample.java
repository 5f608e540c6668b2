/*
 * Runs the SDK's startup inside a Robolectric Activity and prints what it produced. A GameServer
 * is started, TheeOperate.init gets game id "g1" and the server's base address, and the main
 * looper is pumped until ShadowDialog reports a dialog. OperateProvider's config is then read and
 * printed with that dialog, and the server is stopped last.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.provider.ConfigModel;
import com.mivaria.operate.provider.OperateProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/**
 * Example, no test: plays a game that starts the SDK against the stand-in server and prints what
 * comes back and what the SDK shows. Run: mvn -q -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void main() throws Exception {
        GameServer server = new GameServer();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TheeOperate.init(game, new TheeOperate.Options("g1", true).server(server.base()));
        // There is no time limit: the run waits until the SDK shows some dialog. Idling the main
        // looper delivers work posted to the UI thread, and the short sleep gives background
        // threads time to answer.
        while (ShadowDialog.getLatestDialog() == null) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The config is read after the dialog appears, so it is whatever the provider holds at
        // that moment.
        ConfigModel config = OperateProvider.getInstance().getConfig();
        System.out.printf("config: anti retry %d x %ds, sign required %b, health errors %d, vending app %s at %s%n",
                config.anti.retryLimit, config.anti.retryInterval, config.anti.signRequired, config.health.errorLimit,
                config.vendingPackage, config.vendingApk);
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.printf("SDK shows: %s (showing: %b)%n", shown.getClass().getSimpleName(), shown.isShowing());
        // The server is stopped only after both prints, so nothing the SDK still sends during the
        // prints loses its endpoint.
        server.stop();
    }
}
