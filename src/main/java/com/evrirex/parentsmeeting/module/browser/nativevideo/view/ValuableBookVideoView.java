/*
 * Video player for a paid video that only shows the left part of each frame. It extends
 * PlayVideoView, swaps in its own simplified controller, and hands the surface and native player
 * to RtcCutVideo with a crop rectangle whose right edge is 1 - cutRate. Rendering starts once both
 * the surface exists and the open has succeeded, whichever happens last, and stops on surface
 * destruction, open failure or stopPlayer. A surface that comes back after the view was detached
 * gets a brief muted play to redraw the paused frame.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.browser.nativevideo.bean.ValuableSdkBean;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.OnVideoChange;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoView2;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;

public class ValuableBookVideoView extends PlayVideoView {

    private Logger logger = LoggerFactory.getLogger(ValuableBookVideoView.class.getSimpleName());
    private String TAG = "ValuableBookVideoView";
    private ShareEntity shareEntity;
    private boolean surfaceAvailable;
    private boolean detached = false;
    private SurfaceHolder mHolder;
    private boolean openSuccess;
    private ValuableSdkBean mValuableSdkBean;
    private Activity mActivity;
    private int gap;

    public ValuableBookVideoView(Activity context, ValuableSdkBean valuableSdkBean) {
        super(context);
        mActivity = context;
        mValuableSdkBean = valuableSdkBean;
        // mVideoMode and userRatio are inherited fields; userRatio takes the aspect ratio from the
        // bean.
        mVideoMode = 1;
        userRatio = valuableSdkBean.videoRate;
    }

    public VideoView2 getVideoView() {
        return videoView;
    }

    @Override
    public int getGap(OnVideoChange onvideoChange) {
        // Caches the gap computed by the base class so the no-argument getGap can return it later;
        // it stays 0 until this overload has run.
        gap = super.getGap(onvideoChange);
        return gap;
    }

    public int getGap() {
        return gap;
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        if (mMediaController != null) {
            // Whatever controller the base call left is released and removed before the branch
            // below decides what to show.
            mMediaController.release();
            removeView(mMediaController);
        }
        if (endView != null) {
            // Removing and re-adding the end view makes it the last child, so it is drawn above
            // everything else; no new controller is built in that case.
            removeView(endView);
            addView(endView);
        } else {
            mMediaController = new NewCtMediaControllerView(getContext(), this);
            mMediaController.setShareEntity(shareEntity);
            mMediaController.setFileName(mValuableSdkBean.title);
            NewCtMediaControllerView controllerView = mMediaController;
            controllerView.setShareVisible(false);
            controllerView.hideLock(true);
            NewCtMediaControllerBottom controller = new NewCtMediaControllerBottom(getContext(), controllerView, this);
            controllerView.setControllerBottom(controller);
            controller.setPlayNextVisable(false);
            controller.setAutoOrientation(false);
            addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setDestroyNotStop(false);
            playerCoverView.showBack(false);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the controller after a rotation or other configuration change.
        attachMediaController();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        XesLog.dt(TAG, "onSurfaceCreated:openSuccess=" + openSuccess);
        surfaceAvailable = true;
        mHolder = holder;
        if (detached) {
            // The refresh only applies when the view came back from detachment with no end view,
            // no error shown, and a player that is initialized but paused.
            if (endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
                if (isInitialized()) {
                    if (!isPlaying()) {
                        // 重新附着后静音播放一帧再暂停，用于刷新画面
                        float leftVolume = ValuableBookVideoView.this.leftVolume;
                        float rightVolume = ValuableBookVideoView.this.rightVolume;
                        // Both volumes were captured just above before muting, so the delayed task
                        // restores the user's levels rather than zero.
                        setVolume(0.0f, 0.0f);
                        start();
                        XesMainHandlerUtils.postDelayed(() -> {
                            setVolume(leftVolume, rightVolume);
                            pause();
                        }, 180);
                    }
                }
            }
        }
        // Cleared on every surface creation so a later recreation without detachment skips the
        // refresh.
        detached = false;
        XesCrashReport.d(TAG, "onSurfaceCreated:openSuccess=" + openSuccess);
        if (openSuccess) {
            // Crop rectangle runs from (0,0) to (1 - cutRate, 1); e.g. cutRate 0.3 keeps the left
            // 70% of the frame. If the open has not succeeded yet, onPlayOpenSuccess starts it
            // instead.
            RtcCutVideo.getInstance().javaStartRtmp(holder.getSurface(), 0.0f, 0.0f, 1.0f - mValuableSdkBean.cutRate, 1.0f, vPlayer.getNativeMediaPlayer(), 0, "ValuableBookVideoView1");
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // mHolder is kept even after destruction, so later stop calls still pass this holder's
        // surface.
        mHolder = holder;
        surfaceAvailable = false;

        XesCrashReport.d(TAG, "onSurfaceDestroyed");
        RtcCutVideo.getInstance().javaStopRtmp(holder.getSurface(), vPlayer.getNativeMediaPlayer());
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        if (mMediaController != null) {
            mMediaController.setShareEntity(shareEntity);
        }
    }

    @Override
    protected void playOldVideo() {
        // fid wins over url; when both are empty nothing is started.
        if (!TextUtils.isEmpty(mValuableSdkBean.fid)) {
            playOldStreamVideo();
        } else if (!TextUtils.isEmpty(mValuableSdkBean.url)) {
            super.playOldVideo();
        }

    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        XesLog.dt(TAG, "onPlayOpenSuccess");
        XesCrashReport.d(TAG, "onPlayOpenSuccess");
        openSuccess = true;
        // Second start point, used when the surface already existed before the open finished.
        if (surfaceAvailable) {
            RtcCutVideo.getInstance().javaStartRtmp(mHolder.getSurface(), 0.0f, 0.0f, 1.0f - mValuableSdkBean.cutRate, 1.0f, vPlayer.getNativeMediaPlayer(), 0, "ValuableBookVideoView2");
        }
    }

    @Override
    protected void openFailed(MediaErrorInfo mediaErrorInfo, int i, int i2) {
        // Cleared first so a surface created later does not start cropped rendering for a failed
        // open.
        openSuccess = false;
        XesCrashReport.d(TAG, "openFailed:arg2=" + i2);
        if (mHolder != null && vPlayer != null) {
            RtcCutVideo.getInstance().javaStopRtmp(mHolder.getSurface(), vPlayer.getNativeMediaPlayer());
        }
        XesLog.dt(TAG, "openFailed:arg2=" + i2);
        super.openFailed(mediaErrorInfo, i, i2);
    }

    @Override
    public void stopPlayer() {
        XesCrashReport.d(TAG, "stopPlayer");
        openSuccess = false;
        if (mHolder != null && vPlayer != null) {
            // Rendering is stopped before the base stopPlayer runs; the null checks cover a stop
            // before any surface or player existed.
            RtcCutVideo.getInstance().javaStopRtmp(mHolder.getSurface(), vPlayer.getNativeMediaPlayer());
        }
        super.stopPlayer();
        XesLog.dt(TAG, "stopPlayer");
    }
}
