package com.mivaria.operate.anti.entity;

import org.json.JSONObject;

/**
 * The "result" of a heartbeat answer: the player's state, the next countdown and what to show.
 */
public class AntiEntity {

    private int status = -1;
    private int subStatus = -1;
    private String token;
    private int countdown;
    private String alert;
    private String page;
    private String notice;
    private String prompt;
    private String block;
    private BubbleEntity bubble;
    private JSONObject extra;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        status = json.optInt("status", -1);
        subStatus = json.optInt("sub_status", -1);
        token = json.optString("token", null);
        countdown = json.optInt("countdown");
        alert = json.optString("alert", null);
        page = json.optString("page", null);
        notice = json.optString("notice", null);
        prompt = json.optString("prompt", null);
        block = json.optString("block", null);
        bubble = BubbleEntity.parse(json.optJSONObject("bubble"));
        extra = json.optJSONObject("extra");
    }

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public String getToken() {
        return token;
    }

    /** Seconds until the next heartbeat; 0 for none. */
    public int getCountdown() {
        return countdown;
    }

    public String getAlert() {
        return alert;
    }

    /** The address of a page to show. */
    public String getPage() {
        return page;
    }

    public String getNotice() {
        return notice;
    }

    public String getPrompt() {
        return prompt;
    }

    /** A tip that keeps the game blocked. */
    public String getBlock() {
        return block;
    }

    public BubbleEntity getBubble() {
        return bubble;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
