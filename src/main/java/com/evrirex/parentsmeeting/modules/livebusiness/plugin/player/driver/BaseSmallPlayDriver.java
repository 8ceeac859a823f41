/*
 * Drives small-class live video through either an RTC player with courseware and teacher RtcView
 * slots, or an IJK player over RtmpView slots supplied by the subclass's addRtmpView. initPlayer
 * chooses the first path from mCurrentMode, isNewRecordLive() and the accompany flag of the room.
 * Each mode change clears both view arrays and rebuilds one path. A "getVideoPicture" plugin
 * action saves the courseware frame of the requested path and returns its file path. mRtmpViews
 * and mRtcViews are shared state, set to null by the removal methods and rebuilt by playRtc,
 * playRtmp and addRtmpView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.SmallClassRtcPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ScreenshotUtil;

public abstract class BaseSmallPlayDriver extends BaseLivePlayDriver {
    /**
     * Nulled by removeRtmpView. onModeChange refills it through addRtmpView when the in-class
     * record path finds it null.
     */
    RtmpView[] mRtmpViews;
    /**
     * One "live_video" slot for an accompany room outside class, or the courseware-then-teacher
     * pair built by playRtc.
     */
    RtcView[] mRtcViews;

    protected abstract void addRtmpView();

    public BaseSmallPlayDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        // The action puts a "path" entry into the request data and returns it. The value is an
        // empty string when no bitmap could be taken.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                // The flag comes from the caller, so a request aimed at the view set that is not
                // active finds it null or without a "videoppt" entry and gets an empty path.
                boolean isRtc = pluginActionData.getBoolean("isRtc");
                Bitmap thumbBmp = getPPTView(isRtc);
                String path = thumbBmp != null ? ScreenshotUtil.saveBitmap(thumbBmp) : "";
                pluginActionData.putString("path", path);
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                return "getVideoPicture";
            }
        });
    }

    @Override
    protected void initPlayer() {
        // In-class: a new recorded live plays IJK with cutting over the RTMP views, and otherwise
        // RTC. Outside class: an accompany room plays a single-slot RTC player, and all other
        // rooms play plain IJK.
        if ("in-class".equals(mCurrentMode)) {
            if (isNewRecordLive()) {
                initIJKPlayer();
                mIJKController.setVideoCutEnabled(true, mRtmpViews);
            } else {
                playRtc();
            }
        } else {
            if (getLiveRoomProvider().getDataStorage().getRoomData().isAccompany()) {
                mRtcViews = new RtcView[1];
                mRtcViews[0] = new RtcView("live_video", new RtcLivePlayView(mContext));
                // The lambda defers building the SmallClassRtcPlayer until initRtcPlayer calls it.
                initRtcPlayer(mRtcViews, () -> new SmallClassRtcPlayer(mContext, mLiveRoomProvider, this));
            } else {
                initIJKPlayer();
            }
        }
    }

    /**
     * 播放rtc
     */
    protected void playRtc() {
        mDebugLog.d("playRtc");
        // The previous controller is destroyed because this method creates new views and a new
        // player.
        if (mRtcController != null) {
            mRtcController.onDestroy();
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        // Removes the previous RtcView roots and clears the controller's list so that no detached
        // views stay registered.
        removeRtcView();
        RtcView teacherRtcView = new RtcView("teacher_header", new RtcLivePlayView(mContext));
        RtcView pptRtcView = new RtcView("ppt", new RtcLivePlayView(mContext));
        teacherRtcView.setViewLevelKey("videoteacher");
        // The "videoppt" level key is what getPPTView searches for in order to take a screenshot.
        pptRtcView.setViewLevelKey("videoppt");
        // Courseware sits at index 0 and the teacher at index 1.
        mRtcViews = new RtcView[]{pptRtcView, teacherRtcView};
        initRtcPlayer(mRtcViews, () -> new SmallClassRtcPlayer(mContext, mLiveRoomProvider, this));
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
    }

    /**
     * 播放rtmp
     */
    protected void playRtmp() {
        mDebugLog.d("playRtmp");
        // RTC is paused and hidden, not destroyed, and its views are taken off the room before IJK
        // starts.
        if (mRtcController != null) {
            mRtcController.pausePlayer();
            mRtcController.setRootViewShow(false);
            removeRtcView();
        }
        // A new IJK controller goes through initIJKPlayer. An existing one only needs addRtmpView,
        // because removeRtmpView may have dropped the views.
        if (mIJKController == null) {
            initIJKPlayer();
        } else {
            addRtmpView();
        }
        String videoPath;
        // Fluency mode selects SD URLs. In-class reads the main teacher stream and other modes the
        // counselor teacher stream. Example: normal mode in class resolves to
        // getMainTeacherVideo().
        if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
            if ("in-class".equals(mCurrentMode)) {
                videoPath = mEnterConfig.getMainTeacherVideoSD();
            } else {
                videoPath = mEnterConfig.getCounselorTeacherVideoSD();
            }
        } else {
            if ("in-class".equals(mCurrentMode)) {
                videoPath = mEnterConfig.getMainTeacherVideo();
            } else {
                videoPath = mEnterConfig.getCounselorTeacherVideo();
            }
        }
        mIJKController.changeMode(videoPath, 1, 0f);
        // Cutting over the RTMP views is turned on only in class, and onModeChange turns it off
        // first on each change.
        if ("in-class".equals(mCurrentMode)) {
            mIJKController.setVideoCutEnabled(true, mRtmpViews);
        }
        mCurrentPlayer = PlayerConstants.PLAYER_IJK;
    }
    /**
     * Only roots still attached to a parent are removed, so repeated calls remove nothing more.
     * The controller's view list is cleared before the array goes.
     */
    private void removeRtcView() {
        if (mRtcViews != null) {
            for (int i = 0; i < mRtcViews.length; i++) {
                RtcView rtcView = mRtcViews[i];
                BaseLivePluginView baseLivePluginView = rtcView.getmRootView();
                if (baseLivePluginView != null && baseLivePluginView.getParent() != null) {
                    mLiveRoomProvider.removeView(baseLivePluginView);
                }
            }
            if (mRtcController != null) {
                mRtcController.setRtcViews(null);
            }
            mRtcViews = null;
        }
    }

    /**
     * Slots without a texture view are not detached, but the array is always set to null at the
     * end.
     */
    private void removeRtmpView() {
        if (mRtmpViews != null) {
            for (int i = 0; i < mRtmpViews.length; i++) {
                RtmpView rtmpPlayerView = mRtmpViews[i];
                SurfaceTextureView currentSurfaceView = rtmpPlayerView.getCurrentTextureView();
                if (currentSurfaceView != null) {
                    rtmpPlayerView.removeView(currentSurfaceView);
                    rtmpPlayerView.setCurrentView(null);
                    BaseLivePluginView baseLivePluginView = rtmpPlayerView.getmRootView();
                    if (baseLivePluginView != null && baseLivePluginView.getParent() != null) {
                        mLiveRoomProvider.removeView(baseLivePluginView);
                    }
                }
            }
        }
        mRtmpViews = null;
    }

    @Override
    protected void onModeChange(String newMode) {
        mDebugLog.d("onModeChange:mode=" + newMode);
        startTransAnim();
        if (mIJKController != null) {
            // Cutting is disabled before removeRtmpView detaches the views it was applied to.
            mIJKController.setVideoCutEnabled(false, null);
        }
        removeRtmpView();
        removeRtcView();
        if ("in-class".equals(newMode)) {
            if (mRtcController != null) {
                mRtcController.pausePlayer();
            }
            if (mIJKController != null) {
                mIJKController.stopPlay();
                // IJK is stopped and its root hidden, but the controller is kept for later reuse.
                mIJKController.getRootView().setVisibility(View.INVISIBLE);
            }
            // playRecordLive runs first. addRtmpView runs only if the views are still null, and
            // cutting is then enabled, which requires mIJKController to be non-null here.
            if (isNewRecordLive()) {
                playRecordLive();
                if (mRtmpViews == null) {
                    addRtmpView();
                }
                mIJKController.setVideoCutEnabled(true, mRtmpViews);
            } else {
                // Without an RTC config, in-class playback falls back to RTMP.
                if (mRtcConfig == null) {
                    playRtmp();
                } else {
                    playRtc();
                }
            }
        } else {
            // Outside class, RTC is paused and the counselor stream plays through RTMP.
            if (mRtcController != null) {
                mRtcController.pausePlayer();
            }
            playRtmp();
        }
    }


    /**
     * Scans the chosen set for the first "videoppt" entry and returns its texture-view bitmap. It
     * returns null when the set is null, nothing matches, or the match has no texture view.
     */
    private Bitmap getPPTView(boolean isRtc) {
        if (!isRtc && mRtmpViews != null) {
            for (RtmpView rtmpView : mRtmpViews) {
                if ("videoppt".equals(rtmpView.getLevel())) {
                    return rtmpView.getCurrentTextureView() != null ? rtmpView.getCurrentTextureView().getBitmap() : null;
                }
            }
        }

        if (isRtc && mRtcViews != null) {
            for (RtcView rtcView : mRtcViews) {
                if ("videoppt".equals(rtcView.getViewLevelKey())) {
                    return rtcView.getCurrentTextureView() != null ? rtcView.getCurrentTextureView().getBitmap() : null;
                }
            }
        }
        return null;
    }
}
