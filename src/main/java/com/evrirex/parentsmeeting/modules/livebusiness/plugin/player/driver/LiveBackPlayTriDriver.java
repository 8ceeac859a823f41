/*
 * Plain three-view playback driver. The player is created with the "live_video" tag and no extra
 * options, and its own root view is the only video surface. That view is made visible again on
 * every mode change before changeMode runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

public class LiveBackPlayTriDriver extends BaseLiveBackPlayDriver {

    public LiveBackPlayTriDriver(ILiveRoomProvider liveRoomProvider, Bundle onLiveInited) {
        super(liveRoomProvider, onLiveInited);
    }

    /**
     * 初始化播放器
     */
    @Override
    protected void initPlayer() {
        initIJKPlayer("live_video");
    }

    /**
     * Creates a TriLiveLoadingView once and turns off both area covers. Later calls hand the same
     * view back to the controller, skipping the controller while it is null.
     */
    @Override
    protected void initLoadingView() {
        if (mLoadingView != null) {
            if (mIJKController != null) {
                mIJKController.setLoadingView(mLoadingView);
            }
            return;
        }
        mLoadingView = new TriLiveLoadingView(mContext, skinType);
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false);
    }

    @Override
    protected void onModeChange(String currentMode, int currentStreamType, long currentPosition) {
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        mIJKController.changeMode(currentMode, currentStreamType, currentPosition);
    }

}
