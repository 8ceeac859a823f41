/*
 * Holds the current interaction's event id and interactive id in static fields and notifies
 * registered StateCallBack listeners when an interaction starts or ends. interactiveStart stores
 * the ids before calling onPub(true), so listeners can already read them. interactiveEnd calls
 * onPub(false) before it clears them, so listeners still see the ending ids. Listeners live in a
 * lazily created copy-on-write list, so iteration can go on while another thread adds or removes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 维护interactiveId等信息
 */
public class InteractiveLogHelper {
    static String mEventId;
    static String mInteractiveId;
    /**
     * Null until the first addCallBack and again after removeAll. Each reader checks for null
     * first.
     */
    static List<StateCallBack> callBacks;

    public static void interactiveStart(String eventId, String interactiveId) {
        mEventId = eventId;
        mInteractiveId = interactiveId;
        if (callBacks != null) {
            for (StateCallBack callBack : callBacks
            ) {
                callBack.onPub(true);
            }
        }
    }

    public static void interactiveEnd(String eventId, String interactiveId) {
        if (callBacks != null) {
            for (StateCallBack callBack : callBacks
            ) {
                callBack.onPub(false);
            }
        }
        mEventId = null;
        mInteractiveId = null;
    }

    public static String getEventId() {
        return mEventId;
    }


    public static String getInteractiveId() {
        return mInteractiveId;
    }


    @Deprecated
    public static synchronized void addCallBack(StateCallBack stateCallBack) {
        if (callBacks == null) {
            callBacks = new CopyOnWriteArrayList<>();
        }
        callBacks.add(stateCallBack);
    }

    public static synchronized void removeCallback(StateCallBack stateCallBack) {
        if (callBacks != null) {
            callBacks.remove(stateCallBack);
        }
    }

    public static synchronized void removeAll() {
        if (callBacks != null) {
            callBacks.clear();
            callBacks = null;
        }
    }

    public interface StateCallBack {
        void onPub(boolean value);
    }


}
