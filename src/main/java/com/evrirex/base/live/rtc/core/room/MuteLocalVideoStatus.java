/*
 * Callback that receives whether local video is muted or unmuted.
 */
package com.evrirex.base.live.rtc.core.room;

public interface MuteLocalVideoStatus {

    void muteLocalVideo(boolean mute);
}
