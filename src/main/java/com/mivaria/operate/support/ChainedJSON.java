/*
 * Wraps a JSONObject so that values can be put in a chain without handling JSONException.
 */
package com.mivaria.operate.support;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject built in one chain of put calls.
 */
public class ChainedJSON {

    private final JSONObject json = new JSONObject();

    public ChainedJSON put(String key, Object value) {
        try {
            // When put fails, the error is logged, the pair is left out and the chain goes on.
            json.put(key, value);
        } catch (JSONException e) {
            AlLog.e(e, "ChainedJSON exception: %s", e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        // This compact JSON text is what a request sends when a ChainedJSON is passed as a
        // parameter.
        return json.toString();
    }
}
