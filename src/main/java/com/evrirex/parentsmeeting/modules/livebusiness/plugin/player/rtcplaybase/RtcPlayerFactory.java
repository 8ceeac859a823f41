/*
 * Builds a BaseRtcPlayer, hiding which subclass the caller gets.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

/**
 * rtc播放器工厂
 */
public interface RtcPlayerFactory {
    BaseRtcPlayer createRtcPlayer();
}
