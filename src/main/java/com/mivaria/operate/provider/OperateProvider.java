package com.mivaria.operate.provider;

import android.app.Activity;
import android.os.Build;

import com.mivaria.operate.account.userinfo.UserProvider;
import com.mivaria.operate.anti.AntiPresenter;
import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.extension.fab.FabController;
import com.mivaria.operate.im.port.spi.OnMessageReceiverListener;
import com.mivaria.operate.support.AlListener;
import com.mivaria.operate.support.AlResult;
import com.mivaria.operate.support.network.Request;

/**
 * The SDK's state for the game: its Activity, the config, the logged-in user and the parts that
 * the jobs share, with the user center's state and the floating button.
 */
public final class OperateProvider {

    public static final String CONFIG_URL = "https://config.game.example/config";
    private static final OperateProvider INSTANCE = new OperateProvider();

    private Activity activity;
    private ConfigModel config = new ConfigModel();
    private final UserProvider user = new UserProvider();
    private final FabController fab = new FabController();
    private AntiPresenter anti;
    private boolean dialogShowing;
    /** The game's listener for names the user-center page dispatches. */
    public AlListener<String> userCenterCallback;
    /** The listener that the IM push service hands pushed messages to. */
    public OnMessageReceiverListener messageReceiver;

    private OperateProvider() {
    }

    public static OperateProvider getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }

    /** A new game Activity gets its own anti-addiction presenter. */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.anti = null;
    }

    /** The game's Activity. */
    public Activity getActivity() {
        return activity;
    }

    public ConfigModel getConfig() {
        return config;
    }

    /** Fetches the game's config; the listener gets it, or the failure. */
    public void fetchConfig(AlListener<ConfigModel> listener) {
        Request.get().api(CONFIG_URL).params("gid", TheeOperate.getOptions().getGameId()).execute(result -> {
            if (result.success() && result.data().json() != null) {
                config = ConfigModel.parse(result.data().json());
            }
            listener.onFinished(new AlResult<>(result, config));
        });
    }

    public UserProvider getAccount() {
        return user;
    }

    /** The anti-addiction presenter, made once on the game's Activity. */
    public AntiPresenter anti() {
        if (anti == null) {
            anti = new AntiPresenter(activity);
        }
        return anti;
    }

    public String getChannel() {
        return "official";
    }

    public boolean isAltRuntime() {
        return TheeOperate.getOptions().isAltRuntime();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public boolean isCloudMode() {
        return TheeOperate.getOptions().isCloudMode();
    }

    public String device() {
        return Build.DEVICE;
    }

    public GameInfo gameInfo() {
        return new GameInfo(TheeOperate.getOptions().getGameId());
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** Hands a name from the user-center page to the game's listener. */
    public void dispatch(String name) {
        if (userCenterCallback != null) {
            userCenterCallback.onFinished(new AlResult<>(0, true, "dispatch", name));
        }
    }

    public FabController fab() {
        return fab;
    }

    public static class GameInfo {
        public final String id;

        GameInfo(String id) {
            this.id = id;
        }
    }
}
