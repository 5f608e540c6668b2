package com.mivaria.operate.im.port.api;

/**
 * One message pushed by the IM service.
 */
public class PushResult {

    private final String content;

    public PushResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
