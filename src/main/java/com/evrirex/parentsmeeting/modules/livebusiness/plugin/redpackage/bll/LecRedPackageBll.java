/*
 * Builds the lecture-style red-packet view, RedPackageViewV2, for the RedPackageBll flow, and
 * shows its toasts as black BigLiveToast messages. During replay, no second view is built once one
 * exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

import android.app.Activity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackageViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

/**
 * 大讲红包业务逻辑
 */
public class LecRedPackageBll extends RedPackageBll {
    /**
     * Screen size is stored here after the base constructor runs and is passed to every view this
     * class creates.
     */
    protected int screenWidth, screenHeight;

    public LecRedPackageBll(Activity activity, boolean isLive, BaseLivePluginDriver mBaseLivePluginDriver,
                            ILiveRoomProvider mLiveRoomProvider, int screenWidth, int screenHeight) {
        super(activity, isLive, mBaseLivePluginDriver, mLiveRoomProvider);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        setRecordNumber(false);
    }

    @Override
    protected boolean createRedPackageView() {
        if (isRecord) {
            // 回放限制一次
            if (redPackageView != null) {
                // Returning false reports that no new view was made; outside replay a fresh view
                // always replaces the reference.
                return false;
            }
        }
        redPackageView = new RedPackageViewV2(activity, mBaseLivePluginDriver, mLiveRoomProvider,
                interactionId, isLive, isRecord, screenWidth, screenHeight);
        return true;
    }

    @Override
    protected void showToast(String message) {
        BigLiveToast.showBlackToast(message);
    }

}
