/*
 * Uses every BaseStatusObserver behavior unchanged, taking an RtcRoom directly.
 */
package com.evrirex.base.live.rtc.listener;

import com.evrirex.base.live.rtc.core.room.RtcRoom;

public class DefaultStatusObserver extends BaseStatusObserver {
    public DefaultStatusObserver(RtcRoom rtcRoom) {
        super(rtcRoom);
    }
}
