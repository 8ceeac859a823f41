/*
 * Plays the live room through the IJK player only, and keeps its loading overlay and stream choice
 * in step with the room mode. initLoadingView rebuilds the overlay: a HalfLiveLoadingView while
 * mCurrentMode is "in-class", and a TriLiveLoadingView otherwise. onModeChange and
 * changeSmoothMode both pick the stream from mEnterConfig: the main-teacher video in class, the
 * counselor-teacher video otherwise, and the SD variant of either when the smooth mode is fluency.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

// IJK版
public class LivePlayHalfRecordDriver extends BaseLivePlayDriver {

    public LivePlayHalfRecordDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        // This driver always uses IJK and never starts the RTC path itself.
        initIJKPlayer();
    }

    @Override
    protected void initLoadingView() {
        // The course-ware and teacher areas are added to the room as views of their own, so they
        // are removed along with the overlay; otherwise each rebuild would leave the old areas on
        // screen.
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
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }
        // Either controller may still be null here, and is then skipped.
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        if (mRtcController != null) {
            mRtcController.setLoadingView(mLoadingView);
        }
    }

    @Override
    protected void onModeChange(String newMode) {
        startTransAnim();
        // With no controller there is no stream to switch, so the player is built from scratch
        // instead.
        if (null == mIJKController) {
            initIJKPlayer();
        } else {
            // The overlay kind depends on the mode, so it is rebuilt and re-added before the
            // stream switch.
            initLoadingView();
            addLoadingView();
            if ("in-class".equals(newMode)) {
                mIJKController.getRootView().setVisibility(View.VISIBLE);
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                    // For example, an in-class switch while mSmoothMode is fluency loads
                    // getMainTeacherVideoSD(). Outside class the IJK root view's visibility is
                    // left as it was.
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideoSD(), 1, 0.0f);
                } else {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0.0f);
                }
            } else {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0.0f);
                } else {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0.0f);
                }
            }
        }
    }

    @Override
    protected void changeSmoothMode(int mode) {
        // Does nothing when the mode is unchanged or there is no controller. A mode that is
        // neither fluency nor normal switches no stream but is still stored in mSmoothMode.
        if (null != mIJKController && mode != mSmoothMode) {
            if ("in-class".equals(mCurrentMode)) {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mode) {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideoSD(), 1, 0.0f);
                } else if (PlayerConstants.SMOOTH_MODE_NORMAL == mode) {
                    mIJKController.changeMode(mEnterConfig.getMainTeacherVideo(), 1, 0.0f);
                }
            } else {
                if (PlayerConstants.SMOOTH_MODE_FLUENCY == mode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0.0f);
                } else if (PlayerConstants.SMOOTH_MODE_NORMAL == mode) {
                    mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0.0f);
                }
            }
            mSmoothMode = mode;
        }
    }

}
