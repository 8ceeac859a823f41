/*
 * Fans out user-state changes to registered UserStateChangeListener instances. The owner calls
 * innerListener, an anonymous subclass that forwards each call to every registered listener. The
 * keys of a concurrent map serve as the listener set.
 */
package com.evrirex.base.live.rtc.listener;

import java.util.concurrent.ConcurrentHashMap;

public class UserStateChangeListenerHandler {
  /**
   * Only keys matter: the Integer value is always 0, and duplicates collapse by equals/hashCode.
   */
  private final ConcurrentHashMap<UserStateChangeListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();
  /**
   * Overrides the no-op base method. A listener removed during a loop may still receive that one
   * event.
   */
  public final UserStateChangeListener innerListener = new UserStateChangeListener() {
    @Override
    public void onUserForwardlyChange(long uid, String userName, boolean isTrue) {
      for (UserStateChangeListener handler : mEventHandlerList.keySet()) {
        handler.onUserForwardlyChange(uid, userName, isTrue);
      }
    }
  };

  /**
   * Null is silently ignored, since a ConcurrentHashMap key cannot be null.
   */
  public void addListener(UserStateChangeListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.put(mEventHandler, 0);
    }
  }

  public void removeListener(UserStateChangeListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.remove(mEventHandler);
    }
  }

  public int size() {
    return mEventHandlerList.size();
  }

  public void removeAll() {
    mEventHandlerList.clear();
  }
}
