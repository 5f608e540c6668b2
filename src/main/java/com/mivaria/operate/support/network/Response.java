package com.mivaria.operate.support.network;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** The body as JSON, or null when it is not a JSON object. */
    public JSONObject json() {
        try {
            return new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
