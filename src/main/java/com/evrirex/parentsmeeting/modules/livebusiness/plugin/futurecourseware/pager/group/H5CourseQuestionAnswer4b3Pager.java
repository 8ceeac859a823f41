/*
 * Adapts the H5 course question-answer pager to the 4b3 layout by building a 4b3 native base pager
 * and choosing which named view level the courseware is shown on.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H54b3FeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class H5CourseQuestionAnswer4b3Pager extends H5CourseQuestionAnswerPager {
    public H5CourseQuestionAnswer4b3Pager(BaseLivePluginDriver baseLivePluginDriver,
                                          ILiveRoomProvider liveRoomProvider,
                                          CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H54b3FeatureCourseNativeBasePager(baseLivePluginDriver,
                liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(),mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // Returns the in-class level only when the page is not full screen and the room mode
        // counts as in-class. A full-screen page, or any other mode, falls to the quality level;
        // for example, a full-screen page during class still gets quality_course_ware_view.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }

}
