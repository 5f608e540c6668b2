package com.mivaria.operate.api;

import android.app.Activity;
import android.content.Context;

import com.mivaria.operate.main.startup.Startup;
import com.mivaria.operate.provider.OperateProvider;

/**
 * What the game calls: init with its Activity and Options once, before anything else of the SDK.
 */
public final class TheeOperate {

    private static Context context;
    private static Options options;

    private TheeOperate() {
    }

    /** Keeps the context, fetches the config and runs the start steps once it is there. */
    public static void init(Activity activity, Options options) {
        TheeOperate.context = activity.getApplicationContext();
        TheeOperate.options = options;
        OperateProvider.getInstance().setActivity(activity);
        OperateProvider.getInstance().fetchConfig(result -> Startup.proceed());
    }

    public static Context getContext() {
        return context;
    }

    public static Options getOptions() {
        return options;
    }

    public static class Options {
        private final String gameId;
        private final boolean portrait;
        private String server;
        private boolean cloudMode;
        private boolean altRuntime;

        public Options(String gameId, boolean portrait) {
            this.gameId = gameId;
            this.portrait = portrait;
        }

        /** Sends the SDK's https://*.game.example requests to this base address instead. */
        public Options server(String server) {
            this.server = server;
            return this;
        }

        /** The game runs in the cloud. */
        public Options cloudMode(boolean cloudMode) {
            this.cloudMode = cloudMode;
            return this;
        }

        /** The game runs on the alternative runtime. */
        public Options altRuntime(boolean altRuntime) {
            this.altRuntime = altRuntime;
            return this;
        }

        public String getGameId() {
            return gameId;
        }

        public boolean isPortrait() {
            return portrait;
        }

        public String getServer() {
            return server;
        }

        public boolean isCloudMode() {
            return cloudMode;
        }

        public boolean isAltRuntime() {
            return altRuntime;
        }
    }
}
