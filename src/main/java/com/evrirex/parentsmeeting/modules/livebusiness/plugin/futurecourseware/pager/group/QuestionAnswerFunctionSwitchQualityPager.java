/*
 * Specializes the question-answer function-switch pager for quality courses. It swaps in the
 * quality native base pager and picks the course level name from the page's screen mode and the
 * room mode. Both overrides read only inherited fields, so those must already be set when either
 * one runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5QualityFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class QuestionAnswerFunctionSwitchQualityPager extends QuestionAnswerFunctionSwitchPager {

    public QuestionAnswerFunctionSwitchQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                                    ILiveRoomProvider liveRoomProvider,
                                                    CourseWarePageEntity questionAnswerEntity,
                                                    String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, questionAnswerEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        // Builds the quality variant from the same driver, room provider, page entity, init JSON
        // and close listener the base pager holds, and stores it in the inherited
        // h5FeatureCourseNativeBasePager field.
        h5FeatureCourseNativeBasePager = new H5QualityFeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    @Override
    protected String getCourseLevelName() {
        // Only a windowed page in a room whose mode counts as in-class gets the plain name. A
        // full-screen page in any mode, or a windowed page outside class mode, gets
        // quality_course_ware_view.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }

}
