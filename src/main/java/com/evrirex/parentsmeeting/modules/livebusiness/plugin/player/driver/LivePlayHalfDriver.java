/*
 * Plays live video with the IJK player only. Mode changes and smoothness changes choose between
 * the main and counselor teacher streams: "in-class" uses the main teacher stream and other modes
 * use the counselor stream, each in SD for fluency mode or normal otherwise. The loading view is
 * rebuilt for each mode and shared with whichever controllers exist.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

/**
 * 直播播放驱动，仅使用IJK播放器拉流
 */
public class LivePlayHalfDriver extends BaseLivePlayDriver {
    public LivePlayHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        initIJKPlayer();
    }

    @Override
    protected void initLoadingView() {
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            }
            mLiveRoomProvider.removeView(mLoadingView);
            mLoadingView = null;
        }

        if ("in-class".equals(mCurrentMode)) {
            // 当前为主画面，显示半身画面
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            // 当前为辅画面，显示1 3画面
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }

        // The same loading view goes to both controllers when they exist.
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }

        if (mRtcController != null) {
            mRtcController.setLoadingView(mLoadingView);
        }
    }

    @Override
    protected void onModeChange(String mode) {
        startTransAnim();
        // With no controller yet, the mode change only creates the IJK player.
        if (mIJKController == null) {
            initIJKPlayer();
        } else {
            // 每次切换前，需要重写初始化调用LoadingView
            initLoadingView();
            // The rebuilt loading view is added back before the stream switches.
            addLoadingView();
            if ("in-class".equals(mode)) {
                mIJKController.getRootView().setVisibility(View.VISIBLE);

                // mSmoothMode picks SD or normal for the stream of the new mode.
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideoSD(), 1, 0.0F);
                } else {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0.0F);
                }
            } else {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0.0F);
                } else {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0.0F);
                }
            }
        }
    }

    /**
     * 切换清晰度
     */
    @Override
    protected void changeSmoothMode(int smoothMode) {
        // Does nothing when the mode is unchanged or there is no controller. A value that is
        // neither fluency nor normal changes no stream but is still stored below.
        if (mIJKController != null && smoothMode != mSmoothMode) {
            if ("in-class".equals(mCurrentMode)) {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == smoothMode) {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideoSD(), 1, 0.0F);
                } else if (PlayerConstants.SMOOTH_MODE_NORMAL == smoothMode) {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0.0F);
                }
            } else {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == smoothMode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0.0F);
                } else if (PlayerConstants.SMOOTH_MODE_NORMAL == smoothMode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0.0F);
                }
            }
            // Recorded after the switch so the next mode change plays the matching quality.
            mSmoothMode = smoothMode;
        }
    }

    @Override
    protected boolean floatWindowEnable() {
        // Every instance of this driver allows the float window.
        return true;
    }

}
