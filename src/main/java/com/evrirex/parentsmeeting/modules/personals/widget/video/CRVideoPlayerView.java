/*
 * A PlayVideoView subclass that, in landscape only, swaps the inherited media controller for a top
 * controller with a bottom bar, and on surface creation shows a still frame of an initialized but
 * idle video. Video dimensions reach the view through setVideoViewWH and are stored until the
 * surface exists. onSurfaceCreated then applies them. The surfaceCreate flag ties these two paths
 * together and is cleared on detach, so the next attach repeats the frame preview.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;

/**
 * 视频播放器
 */
public class CRVideoPlayerView extends PlayVideoView {
    /**
     * Last positive video size passed to setVideoViewWH. It stays 0 until one arrives and is
     * applied again on each surface creation.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;


    /**
     * True from onSurfaceCreated until detach. It gates both the muted preview and applying the
     * stored height.
     */
    private boolean surfaceCreate = false;

    public CRVideoPlayerView(Context context) {
        super(context);

    }

    public CRVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 底部css控制器入口
     */
    @Override
    public void attachMediaController() {

        super.attachMediaController();
        // The controller attached by the superclass is released and removed first, so in portrait
        // the view is left with no controller at all.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (!mIsLand) {
            return;
        }
        // When an end view exists it is removed and added again so it sits above the other
        // children, and no controller is built.
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }

        // No controller is built while the error overlay is shown.
        if (playerCoverView.getErrorVisibility() == VISIBLE) {
            return;
        }

        /**
         * 顶部底部css控制器的入口
         */
        mMediaController = new NewCtMediaControllerView(getContext(), this);
        mMediaController.setShareVisible(false);

        mMediaController.show();

        NewCtMediaControllerBottom bottom = new NewCtMediaControllerBottom(getContext(), mMediaController, this);
        mMediaController.setControllerBottom(bottom);
        bottom.setPlayNextVisable(false);
        bottom.setAutoOrientation(true);
        mMediaController.setFileName(" ");
        // mIsLand is always true here because of the early return, so the title is never hidden.
        mMediaController.hideTitle(!mIsLand);
        addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDestroyNotStop(false);

        //顶部的返回键
        playerCoverView.showBack(false);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        surfaceCreate = false;
    }


    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // The preview runs only on the first creation since attach, with no end view or error, and
        // with a player that is initialized but not playing.
        if (!surfaceCreate && endView == null && playerCoverView.getErrorVisibility() != VISIBLE && isInitialized() && !isPlaying()) {
            // The current levels are captured before muting, so the delayed task can restore them.
            final float left = leftVolume;
            final float right = rightVolume;
            setVolume(0, 0);
            // 静音短暂播放后暂停，使画面显示出来
            start();
            // After 180 ms the saved volume returns and playback pauses, leaving the decoded frame
            // on screen.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVolume(left, right);
                    pause();
                }
            }, 180);
        }
        vPlayer.setContentMode(2);
        // surfaceCreate must be true before setVideoViewWH runs, or the stored size would be
        // skipped rather than applied.
        surfaceCreate = true;
        setVideoViewWH(mVideoWidth, mVideoHeight);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * 记录视频宽高，surface 已创建时设置高度
     */
    public void setVideoViewWH(final int videoWidth, final int videoHeight) {

        // A zero or negative dimension is ignored and the previous size kept. For example, (1280,
        // 720) arriving before the surface is only stored, then applied by onSurfaceCreated.
        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            if (surfaceCreate) {
                setHeight(videoWidth, videoHeight);
            }
        }

    }

    /**
     * Applies the same content mode as onSurfaceCreated, but only when the player exists.
     */
    public void setContentMode() {
        if (vPlayer != null) {
            vPlayer.setContentMode(2);
        }
    }

    @Override
    public void setAutoOrientation(boolean autoOrientation) {
        super.setAutoOrientation(autoOrientation);
    }

}
