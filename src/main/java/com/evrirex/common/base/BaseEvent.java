package com.evrirex.common.base;

/**
 * Base of the EventBus events, and the events shared by all pages.
 */
public class BaseEvent {

    /** A request of the page failed; carries the message to show. */
    public static class OnWebDataError extends BaseEvent {

        public final String msg;

        public OnWebDataError(String msg) {
            this.msg = msg;
        }
    }
}
