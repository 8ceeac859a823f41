/*
 * A single hook that switches the video's mute state on or off.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.callback;

/**
 * DESC：封装IjkVideo设置静音（避免依赖）
 */
public interface VideoCallback {

    void setVideoMute(boolean openMute);
}
