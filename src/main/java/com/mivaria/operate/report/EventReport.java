/*
 * Posts one event to the report server as a form with the game id, an event name and the shared
 * login source, and ignores the reply. reportEvent sends the eventId field as the name, while send
 * sends eventName.
 */
package com.mivaria.operate.report;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.support.network.Request;

/**
 * Sends one event to the report server.
 */
public final class EventReport {

    public static final String EVENT_URL = "https://log.game.example/event";

    private EventReport() {
    }

    public static void reportEvent() {
        report(EventId.EventAttribute.eventId);
    }

    public static void send() {
        report(EventId.EventAttribute.eventName);
    }

    public static void report(String name) {
        // api() may send the address to the server that the options name instead.
        Request.post().api(EVENT_URL)
                .params("gid", TheeOperate.getOptions().getGameId())
                .params("event", name)
                .params("login_source", EventId.EventAttribute.loginSource)
                .execute(result -> { });
    }
}
