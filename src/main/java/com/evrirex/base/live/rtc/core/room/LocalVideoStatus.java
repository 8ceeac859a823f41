/*
 * Callback that receives whether local video is enabled or disabled.
 */
package com.evrirex.base.live.rtc.core.room;

public interface LocalVideoStatus {

    void enableLocalVideo(boolean enable);
}
