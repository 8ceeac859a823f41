/*
 * Video view for message playback that replaces the stock controller with VCMediaControllerView
 * plus VCMediaControllerBottom. attachMediaController rebuilds that pair, and rotation and
 * setFlow(false) call it again. A detached flag set in onDetachedFromWindow lets onSurfaceCreated
 * redraw a frame after the view is reattached. When enableSeekTo is on, the playing position is
 * saved in ShareDataManager under mUri + ".last" and removed when playback completes.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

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
import com.evrirex.parentsmeeting.modules.personals.R;

/**
 * <pre>
 *     desc   : VCVideoPlayerView 播放器
 * </pre>
 */
public class VCVideoPlayerView extends PlayVideoView {

    /**
     * This field is never read, and the label shown comes from setCurrentSpeed.
     */
    private float currentSpeed = 1.0f;

    /**
     * Stays null until attachMediaController builds a controller.
     */
    private VCMediaControllerBottom controllerBottom;

    private boolean enableSeekTo = false;

    public VCVideoPlayerView(Context context) {
        super(context);
    }

    public VCVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        // Any existing controller is released and removed first, so repeated calls never stack
        // overlays.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        // With an end view, no controller is built: the end view is removed and added again, which
        // puts it last, above the other children.
        if (endView != null) {
            removeView(endView);
            addView(endView);
        } else {
            // While the error cover is showing, no controller is attached at all.
            if (playerCoverView.getErrorVisibility() == VISIBLE) {
                return;
            }
            VCMediaControllerView controllerView = new VCMediaControllerView(getContext(), this);
            mMediaController = controllerView;
            controllerView.setShareVisible(false);
            controllerBottom = new VCMediaControllerBottom(getContext(), controllerView, this);
            controllerView.setControllerBottom(controllerBottom);
            controllerBottom.setPlayNextVisable(false);
            controllerBottom.setAutoOrientation(true);
            addController(mMediaController, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Set on every rebuild, together with hiding the cover's back button.
            setDestroyNotStop(true);
            playerCoverView.showBack(false);
        }
    }

    private boolean detached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
        // The redraw runs only after a real detach and reattach, because the flag is set only in
        // onDetachedFromWindow.
        if (detached) {
            // 重新挂载后静音播放一帧再暂停，恢复画面
            if (endView == null && playerCoverView.getErrorVisibility() != VISIBLE) {
                // If the video is initialized but paused, it plays muted for 180 ms and then
                // pauses, so the surface shows a frame again. The volumes are saved before muting
                // so the original levels come back.
                if (isInitialized() && !isPlaying()) {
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
        // Always cleared, so a later surface rebuild without a detach does not trigger the muted
        // replay.
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the controller for the new orientation. The back button is then hidden again,
        // because the rebuild may not run when an end view or error is showing.
        attachMediaController();
        playerCoverView.showBack(false);
        if (endView != null) {
            boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            View back = endView.findViewById(R.id.player_iv_video_end_back);
            // The end screen's back button is shown only in landscape.
            if (mIsLand) {
                back.setVisibility(VISIBLE);
            } else {
                back.setVisibility(GONE);
            }
        }
    }

    /**
     * true disables the player, marks the cover and removes the controller; false reverses this by
     * attaching a new controller.
     */
    public void setFlow(boolean isShow) {
        disable(isShow);
        playerCoverView.setFlow(isShow);
        if (isShow) {
            detachedMediaController();
        } else {
            attachMediaController();
        }
    }

    public void setCurrentSpeed(float speed) {
        // Calls made before any controller was built are dropped rather than stored.
        if (controllerBottom != null) {
            controllerBottom.setCurrentSpeed(speed);
        }
    }

    @Override
    public void addEndView(View view) {
        super.addEndView(view);
    }

    @Override
    protected void uiOpenFailed(int arg1, int arg2) {
        super.uiOpenFailed(arg1, arg2);

    }

    @Override
    protected void playingPosition(long start, long allTime) {
        super.playingPosition(start, allTime);
        try {
            // The position is saved only when seeking is enabled, but the log line runs on every
            // progress tick.
            if (enableSeekTo) {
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
                // Clearing the key on completion means no saved position remains after the video
                // has been watched to the end.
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
    public int getGap(OnVideoChange change) {
        // Tablets get no gap; other devices use the parent's value.
        if (DeviceUtils.isTablet(activity)) {
            return 0;
        }
        return super.getGap(change);
    }
}
