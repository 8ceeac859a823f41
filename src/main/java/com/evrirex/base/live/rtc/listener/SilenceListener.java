package com.evrirex.base.live.rtc.listener;

/**
 * Implemented by receivers and by SilenceListenerHandler's innerListener, which forwards to them.
 */
public interface SilenceListener {

  /**
   * @param uid 发送者uid
   * @param isSilence true 沉默 | false 用户正在发音
   */
  void onDetection(long uid, boolean isSilence);
}
