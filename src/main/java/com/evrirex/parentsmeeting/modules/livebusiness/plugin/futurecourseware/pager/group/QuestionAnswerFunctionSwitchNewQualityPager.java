/*
 * Quality variant of the function-switch pager. It reuses the parent constructor and creates a
 * quality-style native base pager wired to the inherited close listener. It also picks a course
 * level name from the page's full-screen flag and the room's class mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5NewQualityFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class QuestionAnswerFunctionSwitchNewQualityPager extends QuestionAnswerFunctionSwitchPager {

    public QuestionAnswerFunctionSwitchNewQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                                       ILiveRoomProvider liveRoomProvider,
                                                       CourseWarePageEntity pageEntity, String initModuleJson) {
        super(baseLivePluginDriver, liveRoomProvider, pageEntity, initModuleJson);
    }

    @Override
    protected void initNativeBasePager() {
        // Creates the quality native base pager from the page entity and the initial module JSON,
        // and passes it mCloseViewPagerListener so it shares the listener the parent holds.
        h5FeatureCourseNativeBasePager = new H5NewQualityFeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // The plain name needs both conditions: a page that is not full screen, in a room whose
        // mode LiveBussUtil treats as in-class, gives course_ware_view. A full-screen page, or any
        // page outside class mode, falls through to quality_course_ware_view.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";

        } else {
            return "quality_course_ware_view";
        }
    }

}
