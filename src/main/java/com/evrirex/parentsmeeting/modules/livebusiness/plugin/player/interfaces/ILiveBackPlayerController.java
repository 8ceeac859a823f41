/*
 * Extends the basic player controls with the timeline calls that recorded playback needs:
 * duration, current position, seeking and speed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

public interface ILiveBackPlayerController extends IPlayerController {

    /**
     * 获取视频播放长度
     */
    public long getDuration();

    /**
     * 获取当前播放时长
     */
    public long getCurrentPosition();

    public void seekTo(long position);

    public float getSpeed();

    public void setSpeed(float speed);
}
