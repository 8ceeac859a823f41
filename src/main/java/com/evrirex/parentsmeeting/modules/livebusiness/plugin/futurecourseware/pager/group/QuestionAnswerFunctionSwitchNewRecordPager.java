/*
 * Record variant of the function-switch pager. It reuses the parent constructor and creates a
 * record-style native base pager wired to the inherited close listener. Its course level name
 * follows the same rule as the quality variant.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5NewRecordFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class QuestionAnswerFunctionSwitchNewRecordPager extends QuestionAnswerFunctionSwitchPager {

    public QuestionAnswerFunctionSwitchNewRecordPager(BaseLivePluginDriver baseLivePluginDriver,
                                                      ILiveRoomProvider liveRoomProvider,
                                                      CourseWarePageEntity pageEntity, String initModuleJson) {
        super(baseLivePluginDriver, liveRoomProvider, pageEntity, initModuleJson);
    }

    @Override
    protected void initNativeBasePager() {
        // Creates the record native base pager from the page entity and the initial module JSON,
        // and passes it mCloseViewPagerListener so it shares the listener the parent holds.
        h5FeatureCourseNativeBasePager = new H5NewRecordFeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // The logic is identical to the quality pager, so record pages are also named
        // quality_course_ware_view unless they are shown outside full screen while the room mode
        // counts as in-class. For example, a full-screen record page in class mode still gets the
        // quality name.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";

        } else {
            return "quality_course_ware_view";
        }
    }

}
