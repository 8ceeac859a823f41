/*
 * Video view for community feeds. It replaces the inherited controller with a stripped-down one
 * whose CommunityVideoControllerBottom routes its mute button back here through setVideoMute, and
 * it forwards bar show and hide events to its own bottomListener. It remembers whether playback
 * was running when the view left the window, and when the surface is recreated it briefly replays
 * a paused video at zero volume. loadVPlayerPrefs sets the buffer, picks a quality from available
 * memory and takes the volume from muteCallback, so setMuteCallback must come before the player
 * loads its preferences. Starting playback broadcasts a request to stop voice playback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.contentcommon.comment.view.VoicePlayerBrowserLayout;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.VideoBottomListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.VideoCallback;

public class CommunityVideoPlayerView extends PlayVideoView implements VideoCallback {
    private boolean scrollOver = false;
    private boolean detached = false;
    /**
     * Defaults to true, so the surface replay below only runs after a detach that actually
     * recorded a paused state.
     */
    private boolean isPlaying = true;
    private VideoBottomListener bottomListener;
    private boolean showBottom = true;
    private boolean defaultIsMute = false;
    private MuteCallback muteCallback;

    public CommunityVideoPlayerView(Context context) {
        super(context);
    }

    public CommunityVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        // Drops any controller the superclass just attached. If the error cover is showing, the
        // method returns right after the removal and adds no new controller.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (playerCoverView.getErrorVisibility() == View.VISIBLE) {
            return;
        }
        // Title, share, setCanVer and seeking are all turned off, which leaves the bottom bar with
        // the mute button.
        NewCtMediaControllerView newCtMediaControllerView = new NewCtMediaControllerView(getContext(), this);
        mMediaController = newCtMediaControllerView;
        newCtMediaControllerView.hideTitle(true);
        newCtMediaControllerView.setShareVisible(false);
        newCtMediaControllerView.setCanVer(false);
        newCtMediaControllerView.setCanSeek(false);
        CommunityVideoControllerBottom bottomView = new CommunityVideoControllerBottom(getContext(), newCtMediaControllerView, this);
        bottomView.setPlayNextVisable(false);
        bottomView.setClickCallback(this);
        // bottomListener is read when the event fires, not here. It can therefore be set after
        // attachment, but it must be set before the bar first shows or hides.
        bottomView.setBottomListener(new VideoBottomListener() {
            @Override
            public void onBottomShow() {
                bottomListener.onBottomShow();
            }

            @Override
            public void onBottomHide() {
                bottomListener.onBottomHide();
            }
        });
        newCtMediaControllerView.setControllerBottom(bottomView);
        bottomView.setAutoOrientation(true);
        // The alpha of 00 makes the background fully transparent.
        setBackgroundColor(Color.parseColor("#00FFFFFF"));
        addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setDestroyNotStop(true);
        playerCoverView.showBack(false);
    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        // showBottom limits this forwarding to the first successful open of this view; later opens
        // skip it.
        if (mMediaController != null && showBottom) {
            mMediaController.onPlayOpenSuccess(false);
            showBottom = false;
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saves the playing state at detach time for onSurfaceCreated to check.
        detached = true;
        isPlaying = isPlaying();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // The replay runs only when the surface was recreated after a detach, the video was
        // paused, the player is initialized, and there is no end view or error. It starts at zero
        // volume, then after 180 ms restores the volumes and pauses again, so the paused state is
        // kept. The volumes are copied first so the delayed task restores the values from before
        // muting.
        if (detached) {
            if (endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
                if (!isPlaying) {
                    if (isInitialized()) {
                        if (!scrollOver) {
                            final float tmpLeftVolume = leftVolume;
                            final float tmpRightVolume = rightVolume;
                            setVolume(0, 0);
                            start();
                            AppMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setVolume(tmpLeftVolume, tmpRightVolume);
                                    pause();
                                }
                            }, 180);
                        }
                    }
                }
            }
        }
        // Cleared so a later surface creation without a new detach does nothing.
        detached = false;
    }

    @Override
    public void startPlayer(boolean logCancel) {
        super.startPlayer(logCancel);
        getContext().sendBroadcast(new Intent(VoicePlayerBrowserLayout.STOP_VOICE));
    }

    public void setBottomListener(VideoBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    @Override
    public void setVideoMute(boolean mute) {
        setMute(mute);
    }

    public void setControllerCanTouch(boolean canTouch) {
        if (mMediaController != null) {
            mMediaController.setCanTouch(canTouch);
        }
    }

    @Override
    protected void loadVPlayerPrefs() {
        // The vPlayer settings below need an initialized player.
        if (!isInitialized()) {
            return;
        }
        vPlayer.setBuffer(512 * 1024);// 默认512KB


        // The threshold is 500 × 1024 × 1024 = 524,288,000 bytes of available memory.
        if (AppUtils.getAvailMemory(activity) > 500 * 1024 * 1024L) {
            vPlayer.setVideoQuality(0);
        } else {
            vPlayer.setVideoQuality(-16);
        }

        vPlayer.setDeinterlace(false);
        // muteCallback must be set before this runs. Both channels get 0 when muted and 1
        // otherwise.
        float volum = muteCallback.isMute() ? 0 : 1f;
        vPlayer.setVolume(volum, volum);
        if (videoView != null && isInitialized()) {
            setVideoLayout();
        }
    }

    public void setMuteCallback(MuteCallback muteCallback) {
        this.muteCallback = muteCallback;
    }

    public void setDefaultIsMute(boolean defaultIsMute) {
        this.defaultIsMute = defaultIsMute;
    }

    /**
     * Supplies the current mute choice when player preferences are loaded.
     */
    public interface MuteCallback {
        boolean isMute();
    }
}
