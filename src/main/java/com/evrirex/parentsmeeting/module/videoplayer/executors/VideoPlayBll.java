package com.evrirex.parentsmeeting.module.videoplayer.executors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.PlayerConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.module.videoplayer.widget.baseplayer.SimplePlayerView;

import java.util.List;

/**
 * Plays a short, silent preview on a SimplePlayerView (e.g. a live class on a card of the home
 * list): it starts after a delay, plays for the config's play time and then stops. The owner hears
 * when the picture is there (onOpenSuccess) and when the preview is over or could not play
 * (timeOutLine).
 */
public class VideoPlayBll {

    /**
     * What the owner of the preview hears.
     */
    public abstract static class AbsHomeVideoPlayer {

        /** The video opened: the picture can be shown. */
        public void onOpenSuccess() {
        }

        /** The preview ended (its play time is over) or failed: the picture goes. */
        public void timeOutLine() {
        }
    }

    private final SimplePlayerView mPlayerView;
    private final AbsHomeVideoPlayer mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerService mPlayer;
    private PlayerConfig mConfig;
    private boolean mPlaying;

    public VideoPlayBll(SimplePlayerView playerView, AbsHomeVideoPlayer listener) {
        this.mPlayerView = playerView;
        this.mListener = listener;
    }

    /**
     * Starts the preview of config after delay milliseconds; destroy() before then cancels it.
     */
    public void playVideo(final PlayerConfig config, int delay) {
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            return;
        }
        destroy();
        mConfig = config;
        mPlaying = true;
        mHandler.postDelayed(mOpenRunnable, delay);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Stops and frees the player; nothing is told to the owner.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPlayerView.removeSurfaceCallback(mSurfaceCallback);
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private final Runnable mOpenRunnable = new Runnable() {
        @Override
        public void run() {
            open();
        }
    };

    private final Runnable mPlayTimeOver = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    private void open() {
        mPlayer = new PlayerService();
        if (!mPlayer.initPlayer(mPlayListener)) {
            end();
            return;
        }
        mPlayerView.addSurfaceCallback(mSurfaceCallback);
        SurfaceHolder holder = mPlayerView.getSurfaceHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mPlayer.setDisplay(holder);
        }
        // A preview is silent.
        mPlayer.setVolume(0f, 0f);
        int protocol = parseProtocol(mConfig.getProtocol());
        if (protocol == 0) {
            mPlayer.playFile(mConfig.getUrl(), mConfig.getStartPosition(), null);
        } else {
            mPlayer.playStream(mConfig.getUrl(), protocol, mConfig.getStartPosition(), null);
        }
    }

    private static int parseProtocol(String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return 0;
        }
        try {
            return Integer.parseInt(protocol.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The preview is over: the player goes and the owner hears it.
     */
    private void end() {
        destroy();
        mListener.timeOutLine();
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                mPlayer.releaseSurface();
            }
        }
    };

    private final IJKPlayListener mPlayListener = new IJKPlayListener() {
        @Override
        public void onOpenStart() {
        }

        @Override
        public void onOpenSuccess() {
            if (mPlayer == null) {
                return;
            }
            mPlayerView.setVideoSize(mPlayer.getVideoWidth(), mPlayer.getVideoHeight(), mConfig.getVideoRect());
            mListener.onOpenSuccess();
            mHandler.removeCallbacks(mPlayTimeOver);
            if (mConfig.getPlayTime() > 0) {
                mHandler.postDelayed(mPlayTimeOver, mConfig.getPlayTime());
            }
        }

        @Override
        public void onOpenFailed(MediaErrorInfo errorInfo) {
            end();
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onRenderingStart() {
        }

        @Override
        public void onBufferStart() {
        }

        @Override
        public void onBufferComplete() {
        }

        @Override
        public void onPlaying(long currentPosition, long duration) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onAccuratePause(long currentPosition) {
        }

        @Override
        public void onPlaybackComplete() {
            end();
        }

        @Override
        public void onPlayError() {
            end();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mConfig != null) {
                mPlayerView.setVideoSize(width, height, mConfig.getVideoRect());
            }
        }

        @Override
        public void onCloseStart() {
        }

        @Override
        public void onCloseComplete() {
        }

        @Override
        public void serverList(int serverType, int totalServerCount, List<String> serverList) {
        }
    };
}
