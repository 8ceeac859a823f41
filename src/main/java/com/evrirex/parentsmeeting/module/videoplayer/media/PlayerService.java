package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.SurfaceHolder;

import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player of a video view: an IJKPlayer with the view's playback settings. Buffer size,
 * picture quality and deinterlacing are applied as player options when a stream is opened.
 */
public class PlayerService {

    /** Content mode of the picture: scaled to fit inside the view. */
    public static final int CONTENT_MODE_FIT = 0;

    private final IJKPlayer mPlayer = new IJKPlayer();
    private int mBufferSize;
    private int mVideoQuality;
    private boolean mDeinterlace;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    /**
     * Prepares the player and sets who hears its events.
     *
     * @return false when the player could not be created
     */
    public boolean initPlayer(IJKPlayListener listener) {
        return mPlayer.initPlayer(listener);
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setSurfaceHolder(holder);
    }

    public void releaseSurface() {
        mPlayer.releaseSurface();
    }

    /**
     * Opens a file or url, starting at startPosition milliseconds.
     */
    public void playFile(String path, long startPosition, HashMap<String, String> headers) {
        mPlayer.playFile(path, startPosition, 0, headers == null ? new HashMap<String, String>() : headers);
    }

    /**
     * Opens a stream of the player's service by its token (file id).
     *
     * @param options further options for this stream; may be null
     */
    public boolean playStream(String token, int protocol, long startPosition, ArrayList<PlayOption> options) {
        ArrayList<PlayOption> all = new ArrayList<>();
        if (mBufferSize > 0) {
            all.add(new PlayOption(4, "max-buffer-size", mBufferSize));
        }
        // Lower quality skips the loop filter of the decoder, which saves work on weak devices.
        all.add(new PlayOption(2, "skip_loop_filter", mVideoQuality < 0 ? 48 : 0));
        if (mDeinterlace) {
            all.add(new PlayOption(4, "deinterlace", 1));
        }
        if (options != null) {
            all.addAll(options);
        }
        return mPlayer.playPSVideo(token, protocol, 0, startPosition, all);
    }

    /**
     * @param bufferSize bytes the player may buffer ahead
     */
    public void setBuffer(int bufferSize) {
        mBufferSize = bufferSize;
    }

    /**
     * @param quality below 0 trades picture quality for decoding speed
     */
    public void setVideoQuality(int quality) {
        mVideoQuality = quality;
    }

    public void setDeinterlace(boolean deinterlace) {
        mDeinterlace = deinterlace;
    }

    public void setContentMode(int mode) {
        mPlayer.setContentMode(mode);
    }

    public void start() {
        mPlayer.startPlay();
    }

    public void pause() {
        mPlayer.pausePlay();
    }

    public void stop() {
        mPlayer.stopPlay();
    }

    public void release() {
        mPlayer.destroyPlayer();
    }

    public boolean isInitialized() {
        return mPlayer.isInit();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean needResume() {
        return mPlayer.needResume();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public void seekTo(long position) {
        mPlayer.seekTo(position);
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public float getSpeed() {
        return mPlayer.getSpeed();
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        mPlayer.setVolume(left, right);
    }

    public float getLeftVolume() {
        return mLeftVolume;
    }

    public float getRightVolume() {
        return mRightVolume;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public long getNativeMediaPlayer() {
        return mPlayer.getNativeMediaPlayer();
    }

    public void setVideoPhoneState(VideoPhoneState phoneState) {
        mPlayer.setVideoPhoneState(phoneState);
    }
}
