/*
 * Video view for exam playback that replaces the base controller with the exam controller and exam
 * bottom bar, and can save the playback position. attachMediaController builds a fresh controller
 * each time it gets past its end-view and error checks; it runs on configuration changes and when
 * flow mode is turned off. With enableSeekTo on, each position update is stored under the URI plus
 * ".last", and the entry is removed on completion. After the view has been detached, the next
 * surface creation plays briefly while muted and then pauses, to redraw the paused frame.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.module.play.ui.widget.OnVideoChange;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

public class ExamVideoPlayerView extends PlayVideoView {

    /**
     * Null until attachMediaController gets past its end-view and error checks, so setCurrentSpeed
     * does nothing before then.
     */
    private ExamMediaControllerBottom controllerBottom;
    private float currentSpeed = 1f;
    private boolean enableSeekTo = false;

    public ExamVideoPlayerView(Context context) {
        super(context);
    }

    public ExamVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        // The previous controller is released and removed on every call, so repeated calls do not
        // stack controllers.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (endView != null) {
            // Removing and re-adding puts the end view on top of the other children. No new
            // controller is built while an end view exists.
            removeView(endView);
            addView(endView);
            return;
        }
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
        addController(mediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDestroyNotStop(true);
        playerCoverView.showBack(false);
    }

    /**
     * Set when the view leaves the window and cleared on the next surface creation, so the refresh
     * below runs once per reattach.
     */
    private boolean detached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        if (detached) {
            if (endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
                if (isInitialized() && !isPlaying()) {
                    // 静音播放一小段后暂停，以刷新画面
                    float left = leftVolume;
                    float right = rightVolume;
                    setVolume(0, 0);
                    start();
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVolume(left, right);
                            pause();
                        }
                    }, 180);
                }
            }
        }
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller is rebuilt after every configuration change, and the end view's back
        // button is shown only in landscape.
        attachMediaController();
        playerCoverView.showBack(false);
        if (endView != null) {
            boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            View backView = endView.findViewById(R.id.player_iv_video_end_back);
            if (mIsLand) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flow mode disables the player, marks the cover view and removes the controller. Leaving flow
     * mode rebuilds the controller through attachMediaController.
     */
    public void setFlow(boolean isFlow) {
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
    public void addEndView(View endView) {
        super.addEndView(endView);
    }

    @Override
    protected void uiOpenFailed(int ret, int rsp) {
        super.uiOpenFailed(ret, rsp);
    }

    @Override
    protected void playingPosition(long currentPosition, long duration) {
        super.playingPosition(currentPosition, duration);
        try {
            if (enableSeekTo) {
                // The position is stored with mode 1 under a key like "<uri>.last". The log line
                // below runs whether or not saving is on.
                ShareDataManager.getInstance().put(mUri + ".last", currentPosition, 1);
            }
            logger.d("getStartPosition:mUri=" + mUri + ".last,start=" + currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void playComplete() {
        super.playComplete();
        try {
            if (enableSeekTo) {
                // Completion deletes the same key that playingPosition writes, using the same mode
                // 1.
                ShareDataManager.getInstance().remove(1, mUri + ".last");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnableSeekTo() {
        return enableSeekTo;
    }

    public void setEnableSeekTo(boolean enableSeekTo) {
        this.enableSeekTo = enableSeekTo;
    }

    @Override
    public int getGap(OnVideoChange onVideoChange) {
        //平板不留边距
        if (DeviceUtils.isTablet(activity)) {
            return 0;
        }
        return super.getGap(onVideoChange);
    }
}
