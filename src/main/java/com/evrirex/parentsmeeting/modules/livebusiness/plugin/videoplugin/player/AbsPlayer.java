package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player;

import android.view.SurfaceHolder;
import android.view.View;

import com.evrirex.parentsmeeting.module.videoplayer.media.VideoPhoneState;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;

/**
 * Player contract shared by the ExoPlayer and IJK implementations of the video plugin.
 */
public interface AbsPlayer {

    /**
     * Values passed to setState. STATE_RINGING marks playback paused by a phone call.
     */
    int STATE_PREPARED = -1;
    int STATE_PLAYING = 0;
    int STATE_NEED_RESUME = 1;
    int STATE_STOPPED = 2;
    int STATE_RINGING = 3;

    /**
     * 播放器初始化
     *
     * @param playListener
     */
    boolean initPlayer(final IJKPlayListener playListener);

    /**
     * 是否已经初始化过
     *
     * @return
     */
    boolean isInit();

    /**
     * 播放
     */
    void startPlay();

    /**
     * 暂停播放
     */
    void pausePlay();

    /**
     * 是否处于播放
     */
    boolean isPlaying();

    /**
     * 设置播放速度
     */
    void setSpeed(float speed);

    /**
     * 得到当前视频播放的进度
     */
    long getCurrentPosition();

    /**
     * 得到的视频总时长
     */
    long getDuration();

    /**
     * 停止播放
     */
    void stopPlay();

    /**
     * 销毁播放
     */
    void destroyPlayer();

    /**
     * 跳转到指定位置
     *
     * @param time
     */
    void seekTo(long time);

    /**
     * 是否需要恢复播放
     *
     * @return
     */
    boolean needResume();

    /**
     * 播放文件
     *
     * @param filePath
     * @param position
     */
    void playFile(String filePath, float position, int type);

    /**
     * Receives call-state changes so the caller can react to phone calls.
     */
    void setVideoPhoneState(VideoPhoneState videoPhoneState);

    void setState(int state);

    /**
     * 设置用户信息
     *
     * @param uid
     * @param stuCouId
     */
    void setUserInfo(String uid, String stuCouId);

    /**
     * 设置播放音量
     *
     * @param leftVolume
     * @param rightVolume
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * 开启精确拖动
     */
    void seekToAccurate();

    /**
     * 设置渲染视频帧的 SurfaceView 或者 TextureView
     */
    void setDisplayView(View view);

    /**
     * 设置渲染视频帧的 SurfaceHolder
     */
    void setSurfaceHolder(SurfaceHolder sh);

    /**
     * Width divided by height. Implementations may return NaN or infinity before the video size is
     * known.
     */
    float getVideoAspectRatio();
}
