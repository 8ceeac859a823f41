/*
 * Plays a local video inside the activity's video container and pauses it at a set second, showing
 * a rounded title button that resumes playback. Construction inflates the layout, styles the
 * button and creates the player. Once the texture surface is ready, play prepares the local file
 * asynchronously. onPrepared then positions the button, scales the picture, seeks and starts, and
 * begins a half-second poll. The poll pauses at pauseTime and saves the position the button later
 * resumes from. Completion, errors and onDestroy all go through release, which runs once, tears
 * everything down and reports whether playback finished.
 */
package com.evrirex.parentsmeeting.module.browser.video;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.browser.R;

public class VideoViewController implements VideoViewControllerImpl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, TextureView.SurfaceTextureListener {

    protected Logger logger = LoggerFactory.getLogger("VideoViewController");
    private static final int DELAY_TIMES = 500;
    private Activity mActivity;
    private FrameLayout mVideoViewLayout;
    private TextureView mVideoView;
    private TextView btnStart;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Surface mSurface;
    private MediaPlayer mediaPlayer;
    /**
     * 服务端视频地址
     */
    private String url;
    /**
     * 本地视频地址
     */
    private String localUrl;
    /**
     * 停留时间
     */
    private int pauseTime;
    /**
     * 书签文本色
     */
    private String titleColor;
    /**
     * 书签背景色
     */
    private String backgroundColor;
    /**
     * 书签文本
     */
    private String title;
    /**
     * Set by the first release call; later calls return at once, so teardown and the callback
     * happen only once.
     */
    private boolean isRelease;
    /**
     * Once true, progressAlert stops acting, so the pause at pauseTime happens at most once per
     * controller.
     */
    private boolean stopRunable;
    private CallBack callBack;

    /**
     * Playback position in milliseconds saved on each pause; it starts at 0, so the first start
     * seeks to the beginning.
     */
    private int currentPosition;

    public VideoViewController(Activity mActivity, String localUrl, String url, int pauseTime,
                               String titleColor, String backgroundColor, String title, CallBack callBack) {
        this.mActivity = mActivity;
        this.url = url;
        this.localUrl = localUrl;
        this.pauseTime = pauseTime;
        this.titleColor = titleColor;
        this.backgroundColor = backgroundColor;
        this.title = title;
        this.callBack = callBack;
        init();
    }

    public void init() {
        mVideoViewLayout = mActivity.findViewById(R.id.fl_video_view);
        RelativeLayout mVideoViewRoot = (RelativeLayout) View.inflate(mActivity, R.layout.layout_video_view, null);
        mVideoView = mVideoViewRoot.findViewById(R.id.video_view);
        mVideoView.setSurfaceTextureListener(this);
        btnStart = mVideoViewRoot.findViewById(R.id.btn_video_start);
        btnStart.setText(title);
        if (!TextUtils.isEmpty(titleColor)) {
            // Colors arrive without '#', e.g. "FF0000" becomes "#FF0000"; a value parseColor
            // cannot read makes it throw.
            btnStart.setTextColor(Color.parseColor("#" + titleColor));
        }
        GradientDrawable mBackground = new GradientDrawable();
        if (!TextUtils.isEmpty(backgroundColor)) {
            mBackground.setColor(Color.parseColor("#" +
                    backgroundColor));
        }
        mBackground.setCornerRadius(90);
        btnStart.setBackground(mBackground);
        // Clearing first keeps only one inflated player view in the container.
        mVideoViewLayout.removeAllViews();
        mVideoViewLayout.addView(mVideoViewRoot);
        mVideoViewLayout.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        btnStart.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                btnStart.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    // Resumes from the position saved when the poll or onPause paused playback.
                    if (currentPosition >= 0) {
                        mediaPlayer.seekTo(currentPosition);
                    }

                    mediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each available texture gets a new Surface; the last one is released in release().
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface built
        // on it is released on the next available texture or in release.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void play() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            // reset returns the player to idle, so setDataSource is legal again when a new surface
            // triggers another play.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(localUrl);
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // Playback begins in onPrepared. Any exception above, such as a bad path, tears the
            // controller down and reports failure.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        logger.d("onPrepared");
        if (mainHandler != null) {
            // Starts the poll that checks for pauseTime every 500 ms.
            mainHandler.postDelayed(runnable, DELAY_TIMES);
        }
        //调整按钮位置
        setBtnLocation(mp.getVideoHeight());
        //调整视频大小
        setVideoSize(mp.getVideoHeight(), mp.getVideoWidth());
        if (mediaPlayer != null) {
            if (currentPosition >= 0) {
                mediaPlayer.seekTo(currentPosition);
            }

            mediaPlayer.start();
        }
    }

    private void setVideoSize(int mVideoHeight, int mVideoWidth) {
        if (mVideoView == null) {
            return;
        }
        float textureViewWidth = mVideoView.getMeasuredWidth();
        float textureViewHeight = mVideoView.getMeasuredHeight();
        // The texture first stretches the video to the view; preScale undoes that to native size,
        // preTranslate centers it, and postScale fits the width. E.g. in a 1080x1920 view a
        // 1280x720 video goes to 1280x720, shifts by (-100,600), then scales by 0.84375 about the
        // center to 1080x607.5, centered vertically.
        Matrix matrix = new Matrix();
        logger.d("textureViewWidth:" + textureViewWidth + "----" + textureViewHeight + "--" + mVideoHeight + "---" + mVideoWidth);
        matrix.preTranslate((textureViewWidth - mVideoWidth) / 2, (textureViewHeight - mVideoHeight) / 2);
        matrix.preScale(mVideoWidth / textureViewWidth, mVideoHeight / textureViewHeight);
        float scaleX = textureViewWidth / mVideoWidth;
        matrix.postScale(scaleX, scaleX, textureViewWidth / 2, textureViewHeight / 2);
        mVideoView.setTransform(matrix);
        mVideoView.postInvalidate();
    }

    private void setBtnLocation(int videoHeight) {
        logger.d("mp.getVideoHeight():" + videoHeight);
        //底部黑边  marginTop =videoHeight + (screenHeight -videoHeight)/2 + 20dp
        int marginTop = videoHeight + (XesScreenUtils.getScreenHeight() - videoHeight) / 2 + XesDensityUtils.dp2px(20);
        int height = XesDensityUtils.dp2px(90);
        int mHeight = marginTop + height + btnStart.getHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnStart.getLayoutParams();
        // E.g. screen 1920, video height 720, 3 px per dp, button 150 px: marginTop
        // 720+600+60=1380 and mHeight 1380+270+150=1800, which fits, so the bottom margin is 120.
        // A 1600 video gives 2240, too tall, so the margin falls back to 90dp.
        if (XesScreenUtils.getScreenHeight() >= mHeight) {
            lp.setMargins(0, 0, 0, XesScreenUtils.getScreenHeight() - mHeight);
        } else {
            lp.setMargins(0, 0, 0, height);
        }
        btnStart.setLayoutParams(lp);
    }

    /**
     * Re-posts itself after each run, so the chain continues until release removes it; once
     * stopRunable is set, each run does nothing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressAlert();
            if (mainHandler != null) {
                mainHandler.postDelayed(this, DELAY_TIMES);
            }
        }
    };

    public void progressAlert() {
        if (mediaPlayer == null) {
            return;
        }
        // Skips the check while the duration is unknown or zero.
        if (mediaPlayer.getDuration() <= 0) {
            return;
        }
        if (stopRunable) {
            return;
        }
        int mCurrentTime = mediaPlayer.getCurrentPosition();
        // Truncated to whole seconds: 4999 ms counts as 4, so a pauseTime of 5 triggers on the
        // first poll at or after 5000 ms.
        mCurrentTime = mCurrentTime / 1000;
        if (mCurrentTime >= pauseTime) {
            btnStart.setVisibility(View.VISIBLE);
            if (mainHandler != null) {
                mainHandler.removeCallbacks(runnable);
            }
            stopRunable = true;
            currentPosition=mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean notCanBack() {
        // Back is blocked while the video container is shown; release hides it, which allows back
        // again.
        if (mVideoViewLayout != null) {
            if (mVideoViewLayout.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        if (mediaPlayer == null) {
            return;
        }

        // While the title button is showing, playback stays paused until the user taps it;
        // otherwise it resumes from the saved position.
        if (btnStart.getVisibility() != View.VISIBLE) {
            if (currentPosition >= 0) {
                mediaPlayer.seekTo(currentPosition);
            }

            mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        if (mediaPlayer == null) {
            return;
        }
        // Saves the position so onResume and the button can seek back to it.
        currentPosition=mediaPlayer.getCurrentPosition();
        mediaPlayer.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A natural end reports success; errors, a failed start and onDestroy report false.
        release(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release(false);
        // Returning true marks the error handled, so the player does not also call onCompletion.
        return true;
    }

    @Override
    public void onDestroy() {
        release(false);
    }

    private void release(boolean isSuccess) {
        if (isRelease) {
            return;
        }
        // Set before teardown so any re-entry returns early.
        isRelease = true;
        if (mVideoViewLayout != null) {
            mVideoViewLayout.removeAllViews();
            mVideoViewLayout.setVisibility(View.GONE);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        stopRunable = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // With the player nulled, play, progressAlert, onResume, onPause and the button click
            // all return early or skip playback afterwards.
            mediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (callBack != null) {
            // Fires once, after the views, poll, player and surface are gone.
            callBack.onSuccess(isSuccess);
        }
    }

    /**
     * Receives true after playback completes, and false after an error, a failed start or
     * onDestroy.
     */
    public interface CallBack {
        void onSuccess(boolean isSuccess);
    }
}
