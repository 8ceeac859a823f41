/*
 * Card video view that swaps the inherited controller for a CardMediaControllerView with a mute
 * button, and rebuilds it on configuration changes and when flow mode ends. It keeps its own mute
 * flag, muted by default, which drives isMute, the button icon, and the volume set in
 * loadVPlayerPrefs. After the view is detached and then re-attached, the first new surface briefly
 * plays the paused video muted and pauses it again. An end view or a visible error cover stops a
 * controller from being built. Pause events are forwarded to an optional OnStateListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.IMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.SubjectMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class CardPlayVideoView extends PlayVideoView {
    private Logger logger = LoggerFactory.getLogger("CardPlayVideoView");
    private ImageView ivMute;
    private ShareEntity shareEntity;
    /**
     * This flag is what isMute reports, and it is reapplied to every newly built controller and to
     * each player prefs load.
     */
    private boolean localMute = true;// 缓存静音状态
    private OnStateListener onStateListener;
    /**
     * It is set on detach and cleared by the next onSurfaceCreated.
     */
    private boolean detached = false;
    /**
     * Wall-clock time in milliseconds of the last configuration change that was not skipped.
     */
    private long lastConfigChange;

    public CardPlayVideoView(Context context) {
        this(context, null);
    }

    public CardPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        // Any existing controller is released and removed first, including the one super just
        // attached.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (endView != null) {
            removeView(endView);
            // Removing and then re-adding makes the end view the last child, so it draws above the
            // rest and takes the place of a controller.
            addView(endView);
            return;
        } else {

            if (playerCoverView.getErrorVisibility() == View.VISIBLE) {
                return;
            }
            mMediaController = new CardMediaControllerView(getContext(), this);
            mMediaController.setShareEntity(shareEntity);
            mMediaController.setShareVisible(false);
            SubjectMediaControllerBottom mediaControllerBottom = new SubjectMediaControllerBottom(getContext(), mMediaController, this);
            // If the bottom bar has no mute view, ivMute is null and setMuteState does nothing
            // from then on.
            ivMute = (ImageView) mediaControllerBottom.findViewById(R.id.iv_mute);
            mMediaController.setControllerBottom(mediaControllerBottom);
            mediaControllerBottom.setPlayNextVisable(false);
            mediaControllerBottom.setAutoOrientation(true);
            addController(mMediaController, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setDestroyNotStop(true);
            playerCoverView.showBack(false);

            // This pushes the cached flag into the new icon and the player.
            setMuteState(localMute);

            if (ivMute != null) {
                ivMute.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View view) {
                        setMuteState(!localMute);
                    }
                });
            }
        }
    }

    /**
     * While ivMute is null this returns before storing, so a mute change requested before a
     * controller exists is dropped and localMute keeps its old value.
     */
    public void setMuteState(boolean mute) {
        if (ivMute == null) {
            return;
        }
        localMute = mute;
        setMute(localMute);
        if (mute) {
            ivMute.setImageResource(R.drawable.player_state_mute_66);
        } else {
            ivMute.setImageResource(R.drawable.player_state_unmute_66);
        }
    }

    @Override
    public boolean isMute() {
        return localMute;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // The refresh only runs when the view has been detached since the last surface and neither
        // the end view nor the error cover is showing.
        if (detached && endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
            // 重新附加后静音播放片刻再暂停，以刷新画面
            if (isInitialized() && !isPlaying()) {
                // The current volumes are saved before muting so the delayed task can restore
                // them.
                final float left = leftVolume;
                final float right = rightVolume;
                setVolume(0, 0);
                start();
                // The task reads localMute when it runs, so a mute toggle during the 180 ms delay
                // is respected. Its pause() also notifies onStateListener.
                XesMainHandlerUtils.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        pause();
                        if (localMute) {
                            setVolume(0, 0);
                        } else {
                            setVolume(left, right);
                        }
                    }
                }), 180);
            }
        }
        // This is cleared on every surface creation, so only the first surface after a detach
        // triggers the refresh.
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 忽略50毫秒内的重复回调
        if (System.currentTimeMillis() - lastConfigChange > 50) {
            lastConfigChange = System.currentTimeMillis();
        } else {
            return;
        }
        // The controller is rebuilt so the new controller reads the new orientation.
        attachMediaController();
        playerCoverView.showBack(false);
        if (endView != null) {
            boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
                isLand = ((PadAdaptionPage) activity).isPadFullScreen();
            }
            // The end view must contain this back view, since its visibility is set without a null
            // check.
            View iv_back = endView.findViewById(R.id.player_iv_video_end_back);
            if (isLand) {
                iv_back.setVisibility(VISIBLE);
            } else {
                iv_back.setVisibility(GONE);
            }
        }
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        if (mMediaController != null) {
            mMediaController.setShareEntity(shareEntity);
        }
    }

    public void setFlow(boolean flow) {
        // In flow mode the view is disabled, the cover switches to flow, and the controller is
        // removed. Leaving flow mode builds a fresh controller.
        disable(flow);
        playerCoverView.setFlow(flow);
        if (flow) {
            detachedMediaController();
        } else {
            attachMediaController();
        }
    }

    @Override
    public void pause() {
        super.pause();
        logger.d("pause");
        // The listener is notified after super has paused the player.
        if (onStateListener != null) {
            onStateListener.onPauseState();
        }
    }

    @Override
    public void addEndView(View view) {
        super.addEndView(view);
        // The same landscape and pad rule used in onConfigurationChanged sets the end view's back
        // button here.
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View iv_back = view.findViewById(R.id.player_iv_video_end_back);
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            isLand = ((PadAdaptionPage) activity).isPadFullScreen();
        }
        if (isLand) {
            iv_back.setVisibility(VISIBLE);
        } else {
            iv_back.setVisibility(GONE);
        }
    }

    public void hideTitle(boolean hide) {

        // Before a controller exists this call has no effect.
        if (mMediaController == null) {
            return;
        }
        mMediaController.hideTitle(hide);
    }

    public void setNewConfig(Configuration newConfig) {
        // This goes through the 50 ms debounce like a system-delivered change.
        onConfigurationChanged(newConfig);
    }

    /**
     * 更新底部暂停播放图标
     */
    public void updatePlayState(boolean playOrPause) {
        // Nothing happens unless both the controller and its bottom bar exist.
        if (mMediaController != null) {
            IMediaControllerBottom controllerBottom = mMediaController.getControllerBottom();
            if (controllerBottom != null) {
                controllerBottom.updatePausePlay(playOrPause);
            }
        }
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    public interface OnStateListener {
        void onPauseState();
    }

    @Override
    protected void loadVPlayerPrefs() {
        if (!isInitialized()) {
            return;
        }

        // The buffer is set to 524,288 (512 × 1024).
        vPlayer.setBuffer(512 * 1024);

        // 查看当前有多少空闲内存可用
        long remainSize = AppUtils.getAvailMemory(activity);

        // 空闲内存大于500M时使用画质0，否则使用-16
        if (remainSize > 500 * 1024 * 1024) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }
        vPlayer.setDeinterlace(false);
        // The volume is 0 on both channels when muted and 1 otherwise, so a reloaded player
        // follows the cached flag.
        vPlayer.setVolume(localMute ? 0 : 1, localMute ? 0 : 1);
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }
}
