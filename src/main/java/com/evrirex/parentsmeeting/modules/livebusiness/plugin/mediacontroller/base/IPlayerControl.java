/*
 * Playback commands; BaseMediaControlDriver implements each by forwarding to PlayerActionBridge
 * with its own class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base;

public interface IPlayerControl {

    /**
     * 根据当前播放状态切换暂停与播放
     */
    void togglePlayer();

    void play();

    void pause();

    void stop();

    void seekTo(long msec);
}
