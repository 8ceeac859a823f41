/*
 * Reuses every step of the base red packet flow but always builds the quality view, whatever the
 * room's level, and switches record mode on in its constructor so that one view is reused and
 * pending ids are queued.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

import android.app.Activity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackageQualityView;

/**
 * 直播红包业务类
 */

public class RedPackageQualityBll extends RedPackageBll {

    public RedPackageQualityBll(Activity context, boolean isLive, BaseLivePluginDriver driver, ILiveRoomProvider iLiveRoomProvider, int screenWidth,
                                int screenHeight) {
        super(context, isLive, driver, iLiveRoomProvider, screenWidth,
                screenHeight);
        // Keeps record mode on for this variant.
        setRecordNumber(true);
    }

    /**
     * The view type is fixed here, and there is no primary or V2 check based on data storage.
     */
    @Override
    protected boolean createRedPackageView() {
        //记录模式就存在队列
        if (isRecord && redPackageView != null) {
            return false;
        } else {
            redPackageView = new RedPackageQualityView(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId, isLive, isRecord, screenWidth,
                    screenHeight);
            return true;
        }
    }
}
