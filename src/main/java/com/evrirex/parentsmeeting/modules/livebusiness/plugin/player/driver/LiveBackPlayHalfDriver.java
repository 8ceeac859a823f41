/*
 * Plays through a single IJK player bound to the "live_video" slot and keeps a loading view that
 * matches the current stream. The main stream gets a HalfLiveLoadingView and any other stream a
 * TriLiveLoadingView. On each mode change, the loading view is rebuilt, the IJK root is shown and
 * the new mode is handed to the controller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

public class LiveBackPlayHalfDriver extends BaseLiveBackPlayDriver {
    public LiveBackPlayHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
    }

    @Override
    protected void initPlayer() {
        initIJKPlayer("live_video");
    }

    @Override
    public void onOpenFailed(MediaErrorInfo errorInfo) {
        super.onOpenFailed(errorInfo);
        // A failed open covers the teacher area only when the current stream is not the main one.
        // mMainStreamId must be non-null here, or equals throws.
        if (!mMainStreamId.equals(mCurrentStreamId)) {
            if (mLoadingView != null) {
                mLoadingView.showTeacherAreaCover(true);
            }
        }
    }

    @Override
    protected void initLoadingView() {
        // The old loading view and its courseware and teacher areas are removed from the room
        // first, so repeated calls from onModeChange do not stack views.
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

        if (mMainStreamId.equals(mCurrentStreamId)) {
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }
        addLoadingView();
        // The controller is pointed at the new view, and both covers start hidden.
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false);
    }

    @Override
    protected void onModeChange(String newMode, int from, long position) {
        // mIJKController is used without a null check, so it must already exist. The loading view
        // is rebuilt before the root is shown and the mode is changed.
        startTransAnim();
        initLoadingView();
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        mIJKController.changeMode(newMode, from, position);
    }
}
