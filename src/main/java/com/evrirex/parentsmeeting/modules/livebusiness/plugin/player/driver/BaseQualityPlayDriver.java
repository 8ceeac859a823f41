/*
 * Drives live-room video through one of two paths: an RTC player with two RtcView slots
 * (courseware and teacher head), or an IJK player whose RtmpView slots come from the subclass's
 * addRtmpView. initPlayer picks the first path from mCurrentMode, isNewRecordLive() and whether
 * the room is an accompany room. onModeChange later clears both view sets and builds one path for
 * the new mode. A registered "getVideoPicture" plugin action lets callers save the current
 * courseware frame and get back its file path. mRtmpViews and mRtcViews are shared by all these
 * methods, and each removal step sets them to null.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.QualityRtcPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.ScreenshotUtil;

public abstract class BaseQualityPlayDriver extends BaseLivePlayDriver {
    /**
     * Set by onModeChange to true only when the in-class branch goes to RTC. The screenshot action
     * takes its flag from the request data, not from this field.
     */
    boolean isRtc = false;
    /**
     * Set to null by removeRtmpView. The in-class branch of onModeChange calls addRtmpView when it
     * finds this null.
     */
    RtmpView[] mRtmpViews;
    /**
     * Holds either one "live_video" slot, for an accompany room outside in-class mode, or two
     * slots from playRtc with the courseware first and the teacher second.
     */
    RtcView[] mRtcViews;


    public BaseQualityPlayDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        // The action answers requests whose name matches getActionName. It writes a "path" entry
        // holding the saved courseware frame, or an empty string when getPPTView returns null.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                // The caller chooses which view set to sample. If that set is null or has no
                // "videoppt" entry, the returned path is empty.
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

    protected abstract void addRtmpView();

    @Override
    protected void initPlayer() {
        // In-class: a new recorded live plays through IJK with video cutting over the RTMP views,
        // and anything else plays RTC. Other modes: an accompany room gets a single-slot RTC
        // player, and every other room gets plain IJK.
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
                // The player is passed as a lambda, so a QualityRtcPlayer is built only if
                // initRtcPlayer invokes it.
                initRtcPlayer(mRtcViews, () -> new QualityRtcPlayer(mContext, mLiveRoomProvider, this));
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
        // The old RTC controller is destroyed rather than paused, because a new player and new
        // views are built below.
        if (mRtcController != null) {
            mRtcController.onDestroy();
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        // Detaches the earlier RtcView roots from the room and clears the controller's view list
        // before the new pair replaces mRtcViews.
        removeRtcView();
        RtcView teacherRtcView = new RtcView("teacher_header", new RtcLivePlayView(mContext));
        RtcView pptRtcView = new RtcView("live_video", new RtcLivePlayView(mContext));
        // Only the teacher head gets rounded corners, and the radius comes from the subclass.
        teacherRtcView.setCornerRadius(getRadiusSize());
        teacherRtcView.setViewLevelKey("videoteacher");
        // getPPTView finds the courseware view by this "videoppt" key, so changing the key leaves
        // getVideoPicture without a frame.
        pptRtcView.setViewLevelKey("videoppt");
        mRtcViews = new RtcView[]{pptRtcView, teacherRtcView};
        initRtcPlayer(mRtcViews, () -> new QualityRtcPlayer(mContext, mLiveRoomProvider, this));
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
    }

    protected abstract int getRadiusSize();

    /**
     * 播放rtmp
     */
    protected void playRtmp() {
        mDebugLog.d("playRtmp");
        // An existing RTC controller is paused and hidden rather than destroyed, and its views are
        // detached from the room.
        if (mRtcController != null) {
            mRtcController.pausePlayer();
            mRtcController.setRootViewShow(false);
            removeRtcView();
        }
        // The first IJK start goes through initIJKPlayer. A controller that already exists only
        // gets its RTMP views added again, since removeRtmpView may have cleared them.
        if (mIJKController == null) {
            initIJKPlayer();
        } else {
            addRtmpView();
        }
        // Fluency smooth mode picks the SD variant. In-class uses the main teacher stream, and
        // other modes use the counselor teacher stream. For example, fluency mode outside class
        // resolves to getCounselorTeacherVideoSD().
        String videoPath;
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
        // Cutting across the RTMP views is enabled only in class. onModeChange switches it off
        // before every switch.
        if ("in-class".equals(mCurrentMode)) {
            mIJKController.setVideoCutEnabled(true, mRtmpViews);
        }
        mCurrentPlayer = PlayerConstants.PLAYER_IJK;
    }


    /**
     * Only roots that still have a parent are removed, so a second call, or a call on views never
     * shown, removes nothing. The controller's list is cleared before the array is dropped.
     */
    protected void removeRtcView() {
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
     * A slot's root is detached only while the slot holds a texture view. The array is set to null
     * in every case, including when no slot had one.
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
            // Cutting is switched off with a null view list before removeRtmpView detaches those
            // views.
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
                // The IJK root is hidden, not destroyed, so playRtmp or playRecordLive can reuse
                // the same controller.
                mIJKController.getRootView().setVisibility(View.INVISIBLE);
            }
            // New recorded live: playRecordLive starts IJK. The RTMP views are added again if they
            // are still null after removeRtmpView, so that setVideoCutEnabled receives real views.
            // This relies on mIJKController being set by this point.
            if (isNewRecordLive()) {
                isRtc = false;
                playRecordLive();
                if (mRtmpViews == null) {
                    addRtmpView();
                }
                mIJKController.setVideoCutEnabled(true, mRtmpViews);
            } else {
                // Without an RTC config, the in-class stream falls back to RTMP.
                if (mRtcConfig == null) {
                    isRtc = false;
                    playRtmp();
                } else {
                    isRtc = true;
                    playRtc();
                }
            }

        } else {
            if (mRtcController != null) {
                mRtcController.pausePlayer();
            }
            isRtc = false;
            playRtmp();

        }
    }


    /**
     * Returns the current frame of the first "videoppt" view in the set the flag picks. It returns
     * null when that set is null, no entry matches, or the match has no texture view. Example:
     * with isRtc true after playRtc, pptRtcView at index 0 matches.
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
