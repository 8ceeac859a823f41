/*
 * Plays exam videos with its own controller pair, ExamMediaControllerView and
 * ExamMediaControllerBottom. attachMediaController builds them and runs again on orientation
 * changes and when flow mode is turned off. controllerBottom is shared with setCurrentSpeed, and
 * the detached flag set in onDetachedFromWindow is consumed by the next onSurfaceCreated. When
 * enableSeekTo is on, playingPosition stores the position per URI in ShareDataManager and
 * playComplete deletes it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget.video;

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
import com.evrirex.parentsmeeting.modules.studycenter.R;

public class ExamVideoPlayerView extends PlayVideoView {


    private ExamMediaControllerBottom controllerBottom;

    private float currentSpeed = 1.0f;
    private boolean enableSeekTo = false;
    private boolean detached = false;

    public ExamVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamVideoPlayerView(Context context) {
        super(context);
    }

    /**
     * Builds a fresh controller on each call, after releasing and removing whatever controller is
     * present, including one the superclass just attached. If an end view exists, it is moved to
     * the top of the child order and no controller is added. If the error cover is visible, no
     * controller is added either.
     */
    public void attachMediaController() {
        super.attachMediaController();
        if (mMediaController != null) {
            mMediaController.release();
            this.removeView(mMediaController);
        }
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }
        if (playerCoverView.getErrorVisibility() == VISIBLE) {
            return;
        }
        ExamMediaControllerView bottomController = new ExamMediaControllerView(getContext(), this);


        mMediaController = bottomController;
        bottomController.setShareVisible(false);
        // controllerBottom is kept for setCurrentSpeed; speed updates made before this line first
        // runs are dropped.
        bottomController.setControllerBottom(controllerBottom = new ExamMediaControllerBottom(getContext(), bottomController, this));
        controllerBottom.setPlayNextVisable(false);
        controllerBottom.setAutoOrientation(true);
        addController(mMediaController, new ViewGroup.LayoutParams(-1, -1));
        setDestroyNotStop(true);
        playerCoverView.showBack(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // Runs only for the first surface created after a detach, with no end view or error
        // showing and an initialized player. A paused player is started muted, and 180 ms later
        // its saved volumes are restored and it is paused again, so it ends paused at its original
        // volume.
        if (detached && endView == null && playerCoverView.getErrorVisibility() != VISIBLE && isInitialized()) {
            if (!isPlaying()) {
                final float left = leftVolume;
                final float right = rightVolume;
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
        // Cleared on every surface creation, so later surfaces skip the muted restart.
        detached = false;

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the controller for the new orientation; the end view's back button is shown
        // only in landscape.
        attachMediaController();
        playerCoverView.showBack(false);
        if (endView != null) {
            boolean mIsLand = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            View iv_video_end_back = endView.findViewById(R.id.player_iv_video_end_back);
            if (mIsLand) {
                iv_video_end_back.setVisibility(VISIBLE);
            } else {
                iv_video_end_back.setVisibility(GONE);
            }
        }
    }

    public void setFlow(boolean enableFlow) {
        // true disables the player and detaches the controller; false attaches a new one.
        disable(enableFlow);
        playerCoverView.setFlow(enableFlow);
        if (enableFlow) {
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
    protected void uiOpenFailed(int errorCode, int what) {
        super.uiOpenFailed(errorCode, what);
    }

    @Override
    protected void playingPosition(long start, long end) {
        super.playingPosition(start, end);
        try {
            if (enableSeekTo) {
                // Stores the start position under mUri plus ".last" (for "a.mp4" the key is
                // "a.mp4.last"), but only while enableSeekTo is set. The log line runs either way,
                // and any exception is printed rather than thrown from the progress callback.
                ShareDataManager.getInstance().put(mUri + ".last", start, 1);
            }
            logger.d("getStartPosition:mUri=" + mUri + ".last,start=" + start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void playComplete() {
        super.playComplete();
        try {
            if (enableSeekTo) {
                // Deletes the saved position when playback finishes, so a completed video leaves
                // no stored entry.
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
    public int getGap(OnVideoChange videoChange) {
        // Tablets always get a gap of 0; other devices use the inherited value.
        if (DeviceUtils.isTablet(activity)) {
            return 0;
        }
        return super.getGap(videoChange);
    }
}
