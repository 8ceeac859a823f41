/*
 * Playback driver that shows video only through the player's own root view. It creates the player
 * with the "live_video" tag and picks its loading view from the stream and whether isPad is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

public class LiveBackRecordDriver extends BaseLiveBackPlayDriver {

    public LiveBackRecordDriver(ILiveRoomProvider liveRoomProvider, Bundle onLiveInited) {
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
     * Reuses an existing loading view; otherwise it uses HalfLiveLoadingView only when the current
     * stream is the main stream and isPad is true. For example, the main stream with isPad false
     * gets TriLiveLoadingView, as does any other stream on a pad. Both area covers are then turned
     * off.
     */
    @Override
    protected void initLoadingView() {
        if (mLoadingView != null) {
            if (mIJKController != null) {
                mIJKController.setLoadingView(mLoadingView);
            }
            return;
        }

        if (mMainStreamId.equals(mCurrentStreamId) && isPad) {
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false);
    }


    @Override
    protected void onModeChange(String currentMode, int currentStreamType, long currentPosition) {
        // The loading view is set up before the root view is shown and changeMode runs, so the
        // controller already has one when the mode changes.
        initLoadingView();
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        mIJKController.changeMode(currentMode, currentStreamType, currentPosition);
    }

}
