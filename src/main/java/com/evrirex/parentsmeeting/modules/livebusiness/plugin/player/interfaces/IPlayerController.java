/*
 * Common controls for a player. Playback starts from a URL, RTC type and speed, optionally with
 * play options, a register array and a quality flag. After that the player can be paused,
 * restarted, retried or stopped, its volume or speed changed, or it can switch to fake-live or
 * another mode at a given time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;

import java.util.ArrayList;

public interface IPlayerController {

    public void startPlay(String url, int rtcType, float speed, ArrayList<PlayOption> playOptions, long[] register,
                          boolean useTeacherQualityAuto);

    public void startPlay(String url, int rtcType, float speed, ArrayList<PlayOption> playOptions, long[] register);


    public void startPlay(String url, int rtcType, float speed, ArrayList<PlayOption> playOptions);

    public void startPlay(String url, int rtcType, float speed);

    public void stopPlay();

    public void pausePlay();

    public void reStartPlay();

    public void reTryPlay();

    public void startFakeLive(final String path, final int rtcType, final long currentTime, final long bufferSize);

    public void changeMode(String path, int rtcType, long currentTime, long bufferSize);

    /**
     * Unlike the overload above, this changeMode takes its time as a float and has no buffer size.
     */
    public void changeMode(String path, int rtcType, float currentTime);

    boolean isPlaying();

    float getSpeed();

    void setSpeed(float speed);

    public void setVolume(float leftVolume);

}
