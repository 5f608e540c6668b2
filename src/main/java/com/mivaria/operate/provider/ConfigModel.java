/*
 * Copies the server's config JSON into plain fields: the "anti" object fills Anti, the "health"
 * object fills Health, and three top-level strings fill protocol and the two vending fields.
 */
package com.mivaria.operate.provider;

import org.json.JSONObject;

/**
 * The SDK's settings as the server gives them for the game.
 */
public class ConfigModel {

    public final Anti anti = new Anti();
    public final Health health = new Health();
    public String protocol = "";
    public String vendingPackage = "";
    public String vendingApk = "";

    /**
     * json must not be null. A missing "anti" or "health" object leaves that part at its defaults
     * of 0, "" and false, and a missing key inside one also reads as 0, "" or false through
     * optInt, optString and optBoolean.
     */
    public static ConfigModel parse(JSONObject json) {
        ConfigModel config = new ConfigModel();
        JSONObject anti = json.optJSONObject("anti");
        if (anti != null) {
            config.anti.retryLimit = anti.optInt("retry_limit");
            config.anti.retryInterval = anti.optInt("retry_interval");
            config.anti.ptid = anti.optString("ptid");
            config.anti.secret = anti.optString("secret");
            config.anti.signRequired = anti.optBoolean("sign_required");
        }
        JSONObject health = json.optJSONObject("health");
        if (health != null) {
            config.health.enabled = health.optBoolean("enabled");
            config.health.errorLimit = health.optInt("error_limit");
        }
        config.protocol = json.optString("protocol");
        config.vendingPackage = json.optString("vending_package");
        config.vendingApk = json.optString("vending_apk");
        return config;
    }

    public static class Anti {
        public int retryLimit;
        /** Seconds between two tries. */
        public int retryInterval;
        public String ptid = "";
        public String secret = "";
        public boolean signRequired;
    }

    public static class Health {
        public boolean enabled;
        public int errorLimit;
    }
}
