/*
 * Broadcasts silence-detection results to registered SilenceListeners. The source calls
 * innerListener, which loops over a concurrent key set so registration can change during dispatch.
 */
package com.evrirex.base.live.rtc.listener;

import java.util.concurrent.ConcurrentHashMap;

public class SilenceListenerHandler {
  /**
   * Concurrent set: keys are the listeners and the value 0 is a placeholder.
   */
  private final ConcurrentHashMap<SilenceListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();
  /**
   * Pass this to the detector. Each call reaches every listener in unspecified order.
   */
  public final SilenceListener innerListener = new SilenceListener() {
    @Override
    public void onDetection(long uid, boolean isSilence) {
      for (SilenceListener handler : mEventHandlerList.keySet()) {
        handler.onDetection(uid, isSilence);
      }
    }
  };

  /**
   * Null listeners are skipped. Adding the same listener again has no effect.
   */
  public void addListener(SilenceListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.put(mEventHandler, 0);
    }
  }

  public void removeListener(SilenceListener mEventHandler) {
    if (mEventHandler != null) {
      mEventHandlerList.remove(mEventHandler);
    }
  }

  /**
   * Count of distinct registered listeners. It is 0 after removeAll.
   */
  public int size() {
    return mEventHandlerList.size();
  }

  public void removeAll() {
    mEventHandlerList.clear();
  }
}
