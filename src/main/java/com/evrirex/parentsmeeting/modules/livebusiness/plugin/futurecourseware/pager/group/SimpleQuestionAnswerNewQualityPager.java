/*
 * Quality variant of the simple question-answer pager: it applies the quality courseware size and
 * builds a QuestionNewQualityNativeAnswerView. setViewConfigSizeEntity writes the inherited
 * viewSizeEntity, and getQuestionNativeAnswerView reads it back through getViewConfigSizeEntity,
 * so the size must be set before the answer view is built. The course level name depends on
 * whether the page is full screen and whether the room is in class mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNewQualityNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class SimpleQuestionAnswerNewQualityPager extends SimpleQuestionAnswerPager {

    private static final String TAG = "SimpleQuestionAnswerQualityPager";

    public SimpleQuestionAnswerNewQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                               ILiveRoomProvider liveRoomProvider,
                                               CourseWarePageEntity questionAnswerEntity,
                                               String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, questionAnswerEntity, initModuleJsonStr);
    }

    @Override
    public void setViewConfigSizeEntity() {
        // Overwrites the inherited size entity with the quality courseware size, which the answer
        // view built below is given.
        viewSizeEntity = FutureQuestionAnswerViewConfig.getQualityFutureCourseWareSize();
    }


    @Override
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String initModuleJsonStr) {
        // Each call makes a new view from the entity's page list, the current size entity, the
        // init JSON, the shared log and the page's full-screen flag.
        return new QuestionNewQualityNativeAnswerView(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity.getPageList(), getViewConfigSizeEntity(),
                true, initModuleJsonStr, mLogtf, courseWarePageEntity.isFullScreen());
    }

    @Override
    protected String getCourseLevelName() {
        // The two conditions must both hold for the plain name. For example, a full-screen page
        // gives quality_course_ware_view even in class mode, and a windowed page gets
        // course_ware_view only while the room mode is in-class.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }
}
