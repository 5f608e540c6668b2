/*
 * Holds the uid and token from a login answer. A key missing from the answer leaves an empty
 * string.
 */
package com.mivaria.operate.account.dialog;

import org.json.JSONObject;

public class LoginEntity {

    private String uid = "";
    private String token = "";

    public void parse(JSONObject json) {
        uid = json.optString("uid");
        token = json.optString("token");
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
