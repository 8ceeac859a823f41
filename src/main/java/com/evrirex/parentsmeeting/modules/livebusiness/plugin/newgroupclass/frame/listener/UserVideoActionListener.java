/*
 * Receives a user's RTC status together with the requested mute flag whenever audio or video
 * muting is toggled for that user.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

public interface UserVideoActionListener {
    void onMuteAudio(UserRTCStatus rtcUserStatus, boolean mute);

    void onMuteVideo(UserRTCStatus rtcUserStatus, boolean mute);
}
