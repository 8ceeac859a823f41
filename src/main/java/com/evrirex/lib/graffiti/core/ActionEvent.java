/*
 * Carries one signal or notification to an extension; instances are made only through the two
 * factory methods, and each holds a Result that the extension fills in.
 */
package com.evrirex.lib.graffiti.core;

import com.evrirex.lib.graffiti.WXWBAction;

/**
 * What an extension is handed: a whiteboard signal (with whether to render it now) or a
 * notification from its board. The extension marks on the result whether it took the signal.
 */
public class ActionEvent {

    public enum Action {
        SIGNAL, NOTIFICATION
    }

    public enum Notification {
        TURN_PAGE, SYNC_RENDER
    }

    public static class Result {
        /**
         * Starts true, so an extension that never touches the result counts as having taken the
         * signal.
         */
        private boolean accepted = true;

        public boolean isAccepted() {
            return accepted;
        }

        public void setAccepted(boolean accepted) {
            this.accepted = accepted;
        }
    }

    private final Action action;
    private final WXWBAction signalData;
    private final boolean syncRender;
    private final Notification notification;
    private final Result result = new Result();

    private ActionEvent(Action action, WXWBAction signalData, boolean syncRender, Notification notification) {
        this.action = action;
        this.signalData = signalData;
        this.syncRender = syncRender;
        this.notification = notification;
    }

    public static ActionEvent newSignalEvent(WXWBAction action, boolean syncRender) {
        // A signal event has no notification, so getNotification returns null for it.
        return new ActionEvent(Action.SIGNAL, action, syncRender, null);
    }

    public static ActionEvent newNotificationEvent(Notification notification) {
        // A notification event carries no message and never asks for immediate rendering.
        return new ActionEvent(Action.NOTIFICATION, null, false, notification);
    }

    public Action getAction() {
        return action;
    }

    public WXWBAction getSignalData() {
        return signalData;
    }

    public boolean isSyncRender() {
        return syncRender;
    }

    public Notification getNotification() {
        return notification;
    }

    public Result getResult() {
        return result;
    }
}
