/*
 * Room callbacks for errors, joining and creation, all with empty defaults, so implementers
 * override only the ones they need.
 */
package com.evrirex.base.live.rtc.core.room;

public interface RoomListener {

    default void onError(int err, String extra) {
    }

    default void onJoinRoom(int uid) {
    }

    default void onRoomCreate(IRtcRoom iRtcRoom) {
    }
}
