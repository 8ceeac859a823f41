/*
 * Lifecycle stages of a room, stored in RoomInfo and starting at DEFAULT.
 */
package com.evrirex.base.live.rtc.core.room;

public enum RoomState {

    DEFAULT,
    INIT_OVER,
    CONNECTING,
    JOINED,
    LEAVED,
    DESTROY
}
