/*
 * Fans each RoomListener callback out to every registered listener through the single
 * innerListener, which can be passed anywhere one RoomListener is expected. A ConcurrentHashMap is
 * used as a set, so a listener added twice is stored once, null is ignored, and listeners can be
 * added or removed while a dispatch is iterating.
 */
package com.evrirex.base.live.rtc.core.room;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理所有RoomListener，并把事件分发给它们
 */
public class RoomListenerHandler {
    /**
     * Only the keys matter; the value is always 0. Iteration order is not defined, so listeners
     * must not depend on being called in any order.
     */
    private final ConcurrentHashMap<RoomListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();
    //通用消息
    public final RoomListener innerListener = new RoomListener() {

        @Override
        public void onRoomCreate(IRtcRoom iRtcRoom) {
            // keySet iteration is weakly consistent, so a listener added or removed during this
            // loop may or may not be called for this event.
            for (RoomListener roomListener : mEventHandlerList.keySet()) {
                roomListener.onRoomCreate(iRtcRoom);
            }
        }

        @Override
        public void onJoinRoom(int result) {
            for (RoomListener roomListener : mEventHandlerList.keySet()) {
                roomListener.onJoinRoom(result);
            }
        }

        @Override
        public void onError(int error, String msg) {
            for (RoomListener roomListener : mEventHandlerList.keySet()) {
                roomListener.onError(error,msg);
            }
        }
    };

    /**
     * 添加事件listener
     */
    public void addListener(RoomListener eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.put(eventHandler, 0);
        }
    }

    /**
     * 移除事件listener
     */
    public void removeListener(RoomListener eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.remove(eventHandler);
        }
    }

    /**
     * 移除所有事件Listener
     */
    public void removeAll() {
        mEventHandlerList.clear();
    }
}
