/*
 * Relays pull-to-refresh between two parties through one shared instance. notifyRefreshStart
 * reaches the registered Receiver, and notifyRefreshFinish reaches the registered Sender. Both are
 * held only through weak references, so registering never keeps them alive, and one that has been
 * collected just stops getting calls.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import java.lang.ref.WeakReference;

public class HomePullToRefresh {
    private static HomePullToRefresh sInstance = new HomePullToRefresh();

    public static HomePullToRefresh getInstance() {
        return sInstance;
    }

    private WeakReference<Sender> senderReference;
    private WeakReference<Receiver> receiverReference;

    private HomePullToRefresh() {
    }

    public void setSender(Sender sender) {
        if (sender != null) {
            senderReference = new WeakReference<>(sender);
        } else if (senderReference != null) {
            senderReference.clear();
            senderReference = null;
        }
    }
    /**
     * Clears only when the given object is the current sender, so removing a stale sender cannot
     * drop a newer registration.
     */
    public void removeSender(Sender sender) {
        if (sender == getSender()) {
            setSender(null);
        }
    }

    public void setReceiver(Receiver receiver) {
        if (receiver != null) {
            receiverReference = new WeakReference<>(receiver);
        } else if (receiverReference != null) {
            receiverReference.clear();
            receiverReference = null;
        }
    }

    /**
     * Returns false when no receiver is registered or it has been collected, telling the caller
     * that no refresh was started.
     */
    public boolean notifyRefreshStart() {
        Receiver receiver = getReceiver();
        if (receiver != null) {
            receiver.startRefresh();
            return true;
        }
        return false;
    }

    public void notifyRefreshFinish() {
        Sender sender = getSender();
        if (sender != null) {
            sender.finishRefresh();
        }
    }

    /**
     * A receiver whose referent was collected counts as unset and is replaced, while a live one is
     * kept.
     */
    public void setReceiverIfNotSet(Receiver receiver) {
        if (getReceiver() == null) {
            setReceiver(receiver);
        }
    }

    public void removeReceiver(Receiver receiver) {
        if (receiver == getReceiver()) {
            setReceiver(null);
        }
    }

    private Sender getSender() {
        return senderReference == null ? null : senderReference.get();
    }

    private Receiver getReceiver() {
        return receiverReference == null ? null : receiverReference.get();
    }

    public interface Sender {
        void finishRefresh();
    }

    public interface Receiver {
        void startRefresh();
    }
}
