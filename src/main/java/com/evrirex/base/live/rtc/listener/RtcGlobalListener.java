/*
 * Callback for engine changes and room active-state changes. Both methods default to no-ops, so
 * implementers override only what they need.
 */
package com.evrirex.base.live.rtc.listener;

import com.evrirex.base.live.rtc.core.room.IRtcRoom;

public interface RtcGlobalListener {
  default void onNotifyEngineChange(IRtcRoom room) {
  }

  default void onRoomActiveStateChange(IRtcRoom room, boolean isActived) {
  }
}
