/*
 * Supplies the 1v2 red-packet view for the RedPackageBll flow, choosing between a primary-school
 * and a middle/high-school layout from the room's data storage. Screen size and interaction id
 * come from the base and are handed to whichever view is built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

import android.app.Activity;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackage1v2PrimaryView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.RedPackage1v2View;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

/**
 * 直播红包业务逻辑
 */
public class RedPackage1v2Bll extends RedPackageBll {


    public RedPackage1v2Bll(Activity activity, boolean isLive, BaseLivePluginDriver mBaseLivePluginDriver,
                            ILiveRoomProvider mLiveRoomProvider, int screenWidth, int screenHeight) {
        // Unlike LecRedPackageBll, screen width and height go to the base constructor rather than
        // to fields declared here.
        super(activity, isLive, mBaseLivePluginDriver, mLiveRoomProvider, screenWidth, screenHeight);
        setRecordNumber(false);
    }

    @Override
    protected boolean createRedPackageView() {
        if (isRecord) {
            //直播一直生成
            //回放限制一次
            if (redPackageView != null) {
                // false tells the caller that no view was built and the existing one stays.
                return false;
            }
        }
        // LiveBussUtil.isPrimary, reading the room's data storage, decides which of the two views
        // is built; both views take the same arguments.
        if (LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage())){
            //创建1v2小学红包界面
            redPackageView = new RedPackage1v2PrimaryView(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId
                    , isLive, isRecord, screenWidth, screenHeight);
        }else {
            //创建1v2初高中红包界面
            redPackageView = new RedPackage1v2View(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId
                    , isLive, isRecord, screenWidth, screenHeight);
        }
        return true;
    }

}
