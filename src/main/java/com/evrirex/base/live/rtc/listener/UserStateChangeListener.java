/*
 * Concrete class with a no-op method, so callers subclass it and override just
 * onUserForwardlyChange.
 */
package com.evrirex.base.live.rtc.listener;

public class UserStateChangeListener {

  public void onUserForwardlyChange(long uid, String userName, boolean isTrue) {

  }
}
