/*
 * Manager variant that takes its question pager from the 4b3 factory method. It reports isQuality
 * as true and isHideInteract as false. It closes the result pager's rank list view only when that
 * pager exists and the room utility says a rank list view was added.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util.FutureCourseFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

public class FutureCourseWarePager4b3Manager extends FutureCourseWarePagerManager {
    public FutureCourseWarePager4b3Manager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String moduleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, moduleJsonStr);
    }

    @Override
    protected void createQuestionPager() {
        // Reads answerFunction, courseWarePageEntity and mInitModuleJsonStr as the base manager
        // holds them at the moment this hook runs.
        questionAnswerBasePager = FutureCourseFactory.getQuestionAnswer4b3Pager(answerFunction, baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, mInitModuleJsonStr);
    }

    @Override
    public boolean isQuality() {
        return true;
    }

    @Override
    public boolean isHideInteract() {
        return false;
    }

    @Override
    public void closeRankListView() {
        // Both checks must pass; a result pager that was never created, or a room with no rank
        // list view added, leaves the call as a no-op.
        if (featureResultManagerPager != null && BusinessLiveUtil.isAddRankListView(liveRoomProvider)) {
            featureResultManagerPager.closeRankListView();
        }
    }
}
