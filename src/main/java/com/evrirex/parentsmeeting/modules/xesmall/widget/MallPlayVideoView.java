/*
 * Plays video in the mall pages by replacing the base player's controller with a mall controller.
 * That controller carries a display name, a share entity and a bottom bar without a play-next
 * button; when an end view is set, the end view is re-added instead. It records whether playback
 * was running at detach, and when the surface is created again while paused it plays briefly and
 * then pauses so a frame is drawn. Volume follows the optional mute callback, both there and when
 * player preferences load. Orientation changes rebuild the controller and show the end view's back
 * button only in landscape.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.common.floatwindow.FloatWindowManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.SubjectMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * 类描述：商城中使用 的播放器
 *
 */
public class MallPlayVideoView extends PlayVideoView {
    private Logger logger = LoggerFactory.getLogger("MallPlayVideoView");
    /**
     * Passed to the controller as its file name only inside attachMediaController, so a later
     * setDisplayName takes effect at the next attach.
     */
    private String displayName = SDKInfo.appName;
    private ShareEntity shareEntity;
    /**
     * When null, every volume decision in this class uses full volume, 1.0f on both channels.
     */
    private IMuteCallBack muteCallBack;

    public interface IMuteCallBack {
        /**
         * 返回声音状态
         *
         * @return false为正常播放，true为禁音状态
         */
        boolean isMute();
    }

    /**
     * 设置是否静音的回调
     */
    public void setIMuteCallBack(IMuteCallBack muteCallBack) {
        this.muteCallBack = muteCallBack;
    }

    public MallPlayVideoView(Context activity) {
        super(activity);
    }

    public MallPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void attachMediaController() {
        // The controller left by the superclass or by an earlier call is released and removed
        // first, so repeated calls, such as one per configuration change, do not stack
        // controllers.
        super.attachMediaController();
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (endView != null) {
            // Removing and re-adding makes the end view the last child, so it draws above the
            // others; no controller is built while an end view exists.
            removeView(endView);
            addView(endView);
        } else {
            // With the error cover showing, the view is left with no controller at all, since the
            // old one was already removed above.
            if (playerCoverView.getErrorVisibility() == View.VISIBLE) {
                return;
            }
            MallMediaControllerView mediaControllerView = new MallMediaControllerView(getContext(), this);
            mMediaController = mediaControllerView;
            mMediaController.setFileName(displayName);
            mMediaController.setShareEntity(shareEntity);
            mediaControllerView.setShareVisible(true);
            SubjectMediaControllerBottom mControllerBottom = new SubjectMediaControllerBottom(getContext(), mediaControllerView, this);
            mediaControllerView.setControllerBottom(mControllerBottom);
            mControllerBottom.setPlayNextVisable(false);
            mControllerBottom.setAutoOrientation(true);
            addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setDestroyNotStop(true);
            playerCoverView.showBack(false);
        }
    }

    /**
     * Set on detach and cleared at the end of every onSurfaceCreated, so the redraw there can
     * happen only on the first surface creation after a detach.
     */
    private boolean detached = false;
    /**
     * Playback state captured at detach; it starts as true, so no redraw is tried unless a detach
     * recorded a paused player.
     */
    private boolean isPlaying = true;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        isPlaying = isPlaying();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // The redraw needs all of these: a prior detach, no end view, no error cover, a player
        // that was paused at detach, and an initialized player.
        if (detached) {
            if (endView == null) {
                if (playerCoverView.getErrorVisibility() != View.VISIBLE) {
                    if (!isPlaying) {
                        if (isInitialized()) {
                            // 短暂播放后暂停，以便重新显示画面
                            float left;
                            float right;
                            if (muteCallBack != null && muteCallBack.isMute()) {
                                right = 0.0f;
                                left = 0.0f;
                            } else {
                                right = 1.0f;
                                left = 1.0f;
                            }
                            setVolume(left, right);
                            start();
                            final float finalLeft = left;
                            final float finalRight = right;
                            // After 180 ms the same volume is applied again and playback pauses,
                            // leaving the new surface showing a frame.
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setVolume(finalLeft, finalRight);
                                    pause();
                                }
                            }, 180);
                        }
                    }
                }
            }
        }
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        attachMediaController();
        playerCoverView.showBack(false);
        if (endView != null) {
            // Same rule as addEndView: the end view's back button is visible in landscape and gone
            // in portrait.
            boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            View endViewBack = endView.findViewById(R.id.player_iv_video_end_back);
            if (isLand) {
                endViewBack.setVisibility(VISIBLE);
            } else {
                endViewBack.setVisibility(GONE);
            }

        }
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        if (mMediaController != null) {
            mMediaController.setShareEntity(shareEntity);
        }
    }

    /**
     * True disables the player, removes the controller and notifies FloatWindowManager with the
     * class's simple name plus "_setFlow". False re-attaches through attachMediaController,
     * including its end view and error checks.
     */
    public void setFlow(boolean isFollow) {
        disable(isFollow);
        playerCoverView.setFlow(isFollow);
        if (isFollow) {
            detachedMediaController();
        } else {
            attachMediaController();
        }
        if (isFollow) {
            FloatWindowManager.onOtherWind(getContext(), getClass().getSimpleName() + "_setFlow");
        }
    }

    @Override
    public void addEndView(View endView) {
        super.addEndView(endView);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View endViewBack = endView.findViewById(R.id.player_iv_video_end_back);
        if (isLand) {
            endViewBack.setVisibility(VISIBLE);
        } else {
            endViewBack.setVisibility(GONE);
        }
    }

    @Override
    protected void loadVPlayerPrefs() {
        // Nothing is set until the player is initialized, so these values only apply when this
        // runs after initialization.
        if (!isInitialized()) {
            return;
        }
        // 512 * 1024 is 524,288; available memory is compared against 500 * 1024 * 1024 =
        // 524,288,000, and only above that is quality 0 used, otherwise -16.
        vPlayer.setBuffer(512 * 1024);
        if (AppUtils.getAvailMemory(activity) > 500 * 1024 * 1024) { // 可用内存大于500M
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        vPlayer.setDeinterlace(false); // 是否开启反交织
        float left;
        if (muteCallBack != null && muteCallBack.isMute()) {
            left = 0.0f;
        } else {
            left = 1.0f;
        }
        vPlayer.setVolume(left, left); // 设置音量值范围是0.0f-1.0f
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }

    }

}
