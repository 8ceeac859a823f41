/*
 * Fans out room-level global events to any number of registered RtcGlobalListener instances. The
 * event source calls the public innerListener, which forwards each call to every listener
 * registered through addListener. The listener set is a concurrent map, so registering or removing
 * during dispatch does not throw.
 */
package com.evrirex.base.live.rtc.listener;

import com.evrirex.base.live.rtc.core.room.IRtcRoom;

import java.util.concurrent.ConcurrentHashMap;

public class RtcGlobalHandler {
  /**
   * Used as a concurrent set: only the keys matter and the value is always 0. Adding the same
   * listener twice keeps one entry.
   */
  private final ConcurrentHashMap<RtcGlobalListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();
  /**
   * Hand this to the event source. Iteration is weakly consistent, so a listener added
   * mid-dispatch may or may not get that event, and the order is unspecified.
   */
  public final RtcGlobalListener innerListener = new RtcGlobalListener() {
    @Override
    public void onNotifyEngineChange( IRtcRoom room) {
      for (RtcGlobalListener handler : mEventHandlerList.keySet()) {
        handler.onNotifyEngineChange(room);
      }
    }

    @Override
    public void onRoomActiveStateChange( IRtcRoom room, boolean isActived) {
      for (RtcGlobalListener handler : mEventHandlerList.keySet()) {
        handler.onRoomActiveStateChange(room, isActived);
      }
    }
  };

  /**
   * Null is ignored rather than rejected, since ConcurrentHashMap would throw on a null key.
   */
  public void addListener(RtcGlobalListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.put(mEventHandler, 0);
    }
  }

  public void removeListener(RtcGlobalListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.remove(mEventHandler);
    }
  }


  /**
   * Drops every registration. innerListener stays usable but reaches nobody.
   */
  public void removeAll() {
    mEventHandlerList.clear();
  }
}
