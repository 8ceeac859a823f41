/*
 * Specializes PlayVideoView for the explore card. On attach it swaps the base media controller for
 * ExamMediaControllerView with an ExamMediaControllerBottom, or re-stacks the end view when one
 * exists. When the window is left and the surface is recreated, it starts the loaded video muted
 * and pauses it 180 ms later. With enableSeekTo on, the playback position is stored in
 * ShareDataManager under mUri plus ".last" and removed on completion. setFlow switches between a
 * disabled view without a controller and an enabled one with it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.module.play.ui.widget.OnVideoChange;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.video.ExamMediaControllerBottom;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.video.ExamMediaControllerView;

public class ExploreVideoPlayerView extends PlayVideoView {

    private float currentSpeed = 1f;

    /**
     * 是否支持进度记录
     */
    private boolean enableSeekTo = false;

    public ExploreVideoPlayerView(Context context) {
        super(context);
    }

    public ExploreVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until attachMediaController builds the custom controller; setCurrentSpeed does nothing
     * before that.
     */
    private ExamMediaControllerBottom controllerBottom;


    @Override
    public void attachMediaController() {
        // The base attach runs first; whatever controller mMediaController then holds is released
        // and removed, so only the one built below stays.
        super.attachMediaController();
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        // An existing end view is removed and re-added, moving it to the top, and no controller is
        // built.
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }
        // No controller is built while the error layer is visible.
        if (playerCoverView.getErrorVisibility() == View.VISIBLE) {
            return;
        }
        ExamMediaControllerView mediaController = new ExamMediaControllerView(getContext(), this);
        mMediaController = mediaController;
        mediaController.setShareVisible(false);
        controllerBottom = new ExamMediaControllerBottom(getContext(), mediaController, this);
        mediaController.setControllerBottom(controllerBottom);
        controllerBottom.setPlayNextVisable(false);
        controllerBottom.setAutoOrientation(true);
        addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //屏蔽因切换到后台造成的播放器暂停
        setDestroyNotStop(true);
        //隐藏返回按钮
        playerCoverView.showBack(false);
    }

    private boolean detached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Read and reset by onSurfaceCreated to tell a surface rebuilt after detaching from a
        // first one.
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceholder) {
        super.onSurfaceCreated(surfaceholder);
        //分离后重建 surface 时，静音短暂播放再暂停
        if (detached && endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE && isInitialized() && !isPlaying()) {
            final float left = leftVolume;
            final float right = rightVolume;
            setVolume(0.0F, 0.0F);
            start();
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVolume(left, right);
                    pause();
                }
            }, 180);
        }
        // Reset on every surface creation, so the muted start happens at most once per detach.
        detached = false;
    }

    public void setFlow(boolean isFlow) {
        // Flow mode disables the player and removes the controller; leaving it re-enables the
        // player and rebuilds the controller through attachMediaController.
        disable(isFlow);
        playerCoverView.setFlow(isFlow);
        if (isFlow) {
            detachedMediaController();
        } else {
            attachMediaController();
        }
    }

    public void setCurrentSpeed(float currentSpeed) {
        if (controllerBottom != null) {
            controllerBottom.setCurrentSpeed(currentSpeed);
        }
    }

    @Override
    public void addEndView(View view) {
        super.addEndView(view);
    }

    @Override
    protected void uiOpenFailed(int arg1, int arg2) {
        logger.d("打开失败 uiOpenFailed");
        super.uiOpenFailed(arg1, arg2);
    }

    @Override
    protected void playingPosition(long arg1, long duration) {
        super.playingPosition(arg1, duration);
        try {
            if (enableSeekTo) {
                // Each position update overwrites the same key, so only the latest position is
                // kept; playComplete removes that key, so a finished video leaves nothing stored.
                ShareDataManager.getInstance().put(mUri + ".last", arg1, 1);
            }
            logger.d("getStartPosition:mUri=" + mUri + ".last,start=" + arg1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void playComplete() {
        super.playComplete();
        try {
            if (enableSeekTo) {
                ShareDataManager.getInstance().remove(1, mUri + ".last");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public boolean isEnableSeekTo() {
        return enableSeekTo;
    }

    public void setEnableSeekTo(boolean enableSeekTo) {
        this.enableSeekTo = enableSeekTo;
    }

    /**
     * 平板上不留间隙
     */
    @Override
    public int getGap(OnVideoChange onVideoChange) {
        // Tablets get no gap; other devices keep the base value.
        if (DeviceUtils.isTablet(activity)) {
            return 0;
        }
        return super.getGap(onVideoChange);
    }

    public String getVideoName() {
        return mDisplayName;
    }
}
