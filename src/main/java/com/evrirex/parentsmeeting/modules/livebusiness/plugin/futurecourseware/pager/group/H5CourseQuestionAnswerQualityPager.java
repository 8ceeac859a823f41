/*
 * Installs a quality native base pager in the H5 course question-answer pager, passing on the
 * driver, room provider, page entity, init JSON string and close listener. It also names the view
 * level the courseware is placed on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5QualityFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class H5CourseQuestionAnswerQualityPager extends H5CourseQuestionAnswerPager {
    public H5CourseQuestionAnswerQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                              ILiveRoomProvider liveRoomProvider,
                                              CourseWarePageEntity courseWarePageEntity,
                                              String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H5QualityFeatureCourseNativeBasePager(baseLivePluginDriver,
                liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // The room mode is read from the room data on each call, so the result can change after a
        // mode switch. A windowed page in class gives course_ware_view; anything else gives the
        // quality level.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }
}
