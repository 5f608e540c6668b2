/*
 * Builds an error report as one JSON object through chained setters that each store a key and
 * return this. commit() posts it with the game id, and Request turns the ChainedJSON into its JSON
 * text through String.valueOf.
 */
package com.mivaria.operate.report;

import android.content.Intent;
import android.util.Log;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.ChainedJSON;
import com.mivaria.operate.support.network.Request;

/**
 * An error report, posted to the report server.
 */
public class OpeExpReport {

    public static final String REPORT_URL = "https://log.game.example/report";

    private final ChainedJSON json = new ChainedJSON();

    public OpeExpReport setCode(String code) {
        return put("code", code);
    }

    public OpeExpReport event(String event) {
        return put("event", event);
    }

    public OpeExpReport intent(Intent intent) {
        // The intent is stored as its URI string. A null intent puts null, which org.json treats
        // as removing the key.
        return put("intent", intent == null ? null : intent.toUri(0));
    }

    public OpeExpReport error(Throwable t) {
        // Stores the whole stack trace as text.
        return put("error", Log.getStackTraceString(t));
    }

    public OpeExpReport scene(String scene) {
        return put("scene", scene);
    }

    public OpeExpReport put(String key, Object value) {
        // A second put with the same key replaces the first value.
        json.put(key, value);
        return this;
    }

    public void commit() {
        // The reply is ignored. Calling commit again sends the same data again.
        Request.post().api(REPORT_URL)
                .params("gid", TheeOperate.getOptions().getGameId())
                .params("data", json)
                .execute(result -> { });
    }
}
