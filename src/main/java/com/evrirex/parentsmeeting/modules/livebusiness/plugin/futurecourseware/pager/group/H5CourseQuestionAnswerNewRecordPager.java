/*
 * Installs a new-record native base pager in the H5 course question-answer pager and selects the
 * courseware view level from the screen state and the room mode. The rule matches the one in the
 * 4b3 and quality variants.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5NewRecordFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class H5CourseQuestionAnswerNewRecordPager extends H5CourseQuestionAnswerPager {

    public H5CourseQuestionAnswerNewRecordPager(BaseLivePluginDriver baseLivePluginDriver,
                                                ILiveRoomProvider liveRoomProvider,
                                                CourseWarePageEntity courseWarePageEntity,
                                                String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H5NewRecordFeatureCourseNativeBasePager(baseLivePluginDriver,
                liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // Both conditions must hold for course_ware_view: a windowed page in an in-class room
        // mode. If the page is full screen, the mode is never checked and quality_course_ware_view
        // is returned.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }

}
