/*
 * Keeps, in one shared instance, a list of callbacks per action name and delivers each posted
 * message to every callback of its action on the main thread. registerSubscriber creates an
 * action's list on first use and ignores a callback already in it. unregisterSubscriber drops the
 * whole entry once its list is empty. postMsg calls dispatch directly when already on the main
 * thread and otherwise posts it through AppMainHandler.
 */
package com.evrirex.common.msg;

import android.os.Looper;
import android.os.Message;

import com.evrirex.lib.framework.utils.AppMainHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages between pages within the app, by action name ("STUDYCENTER", "REFRESH_LIVE_NOTICE"):
 * every subscriber of an action gets what is posted to it, on the main thread.
 */
public class MsgCenterManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile MsgCenterManager instance;

    private final Map<String, List<IMsgCallBack>> subscribers = new ConcurrentHashMap<>();

    public static MsgCenterManager getInstance() {
        if (instance == null) {
            synchronized (MsgCenterManager.class) {
                if (instance == null) {
                    instance = new MsgCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two first registrations for the same action cannot each create a list,
     * which would lose one of them.
     */
    public synchronized void registerSubscriber(String action, IMsgCallBack callBack) {
        if (action == null || callBack == null) {
            return;
        }
        List<IMsgCallBack> list = subscribers.get(action);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(action, list);
        }
        // contains uses equals, so a callback registered twice is still called once per message.
        if (!list.contains(callBack)) {
            list.add(callBack);
        }
    }

    public synchronized void unregisterSubscriber(String action, IMsgCallBack callBack) {
        List<IMsgCallBack> list = action != null ? subscribers.get(action) : null;
        if (list != null) {
            list.remove(callBack);
            // An emptied action is removed, so dispatch finds null and returns at once.
            if (list.isEmpty()) {
                subscribers.remove(action);
            }
        }
    }

    public void postMsg(final String action, final Message msg) {
        // On the main thread the subscribers have all been called before postMsg returns; from any
        // other thread they run later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(action, msg);
        } else {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(action, msg);
                }
            });
        }
    }

    private void dispatch(String action, Message msg) {
        List<IMsgCallBack> list = action != null ? subscribers.get(action) : null;
        if (list == null) {
            return;
        }
        // Iterates a snapshot of the copy-on-write list, so a subscriber that unregisters during
        // the loop does not disturb it, and one removed mid-loop is still called for this message.
        for (IMsgCallBack callBack : list) {
            callBack.onCallBack(action, msg);
        }
    }
}
