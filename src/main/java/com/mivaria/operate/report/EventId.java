/*
 * Holds, in static fields, the attributes that EventReport reads when it sends an event, so
 * callers set them before reporting.
 */
package com.mivaria.operate.report;

public final class EventId {

    private EventId() {
    }

    /** What the next event report sends. */
    public static final class EventAttribute {
        public static String eventId;
        public static String eventName;
        public static String loginSource;

        private EventAttribute() {
        }
    }
}
