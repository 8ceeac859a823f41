/*
 * Quality manager built directly on the base manager. It takes its question pager from the quality
 * factory method. It reports both isQuality and isHideInteract as true; the second flag is the one
 * that differs from the 4b3 variant.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util.FutureCourseFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

public class FutureCourseWarePagerQualityManager extends FutureCourseWarePagerManager {
    public FutureCourseWarePagerQualityManager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String moduleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, moduleJsonStr);
    }

    @Override
    protected void createQuestionPager() {
        // Uses answerFunction, courseWarePageEntity and mInitModuleJsonStr exactly as the base
        // manager holds them when this hook is called.
        questionAnswerBasePager = FutureCourseFactory.getQuestionAnswerQualityPager(answerFunction, baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, mInitModuleJsonStr);
    }

    @Override
    public boolean isQuality() {
        return true;
    }

    @Override
    public boolean isHideInteract() {
        return true;
    }

    @Override
    public void closeRankListView() {
        // Skips closing when there is no result pager or when the room utility reports no rank
        // list view added.
        if (featureResultManagerPager != null && BusinessLiveUtil.isAddRankListView(liveRoomProvider)) {
            featureResultManagerPager.closeRankListView();
        }
    }
}
