package com.mivaria.operate.anti.entity;

import org.json.JSONObject;

/**
 * A short anti-addiction note shown over the game without stopping it.
 */
public class BubbleEntity {

    private String content = "";

    public static BubbleEntity parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BubbleEntity bubble = new BubbleEntity();
        bubble.content = json.optString("content");
        return bubble;
    }

    public String getContent() {
        return content;
    }
}
