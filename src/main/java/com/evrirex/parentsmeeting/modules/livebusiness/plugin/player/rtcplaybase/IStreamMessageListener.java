/*
 * Callback contract for RTC pass-through messages, giving sender id and raw bytes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

public interface IStreamMessageListener {
    /**
     * rtc消息透传监听
     */
    void onStreamMessage(long id, byte[] data);

}
