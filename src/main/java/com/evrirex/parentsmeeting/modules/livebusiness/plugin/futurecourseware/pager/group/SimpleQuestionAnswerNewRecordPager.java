/*
 * Simple question-answer pager that applies the quality courseware size and builds a
 * QuestionNewQualityNativeAnswerView, with the same logic as the new quality pager.
 * setViewConfigSizeEntity fills the inherited viewSizeEntity that getQuestionNativeAnswerView
 * later reads through getViewConfigSizeEntity. That means the size has to be set before the view
 * is created. The course level name is chosen from the page's full-screen flag and the room's
 * mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNewQualityNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class SimpleQuestionAnswerNewRecordPager extends SimpleQuestionAnswerPager {

    private static final String TAG = "SimpleQuestionAnswerQualityPager";

    public SimpleQuestionAnswerNewRecordPager(BaseLivePluginDriver baseLivePluginDriver,
                                               ILiveRoomProvider liveRoomProvider,
                                               CourseWarePageEntity questionAnswerEntity,
                                               String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, questionAnswerEntity, initModuleJsonStr);
    }

    @Override
    public void setViewConfigSizeEntity() {
        // Replaces the inherited size entity with the quality courseware size; the answer view
        // created below receives whatever is stored here.
        viewSizeEntity = FutureQuestionAnswerViewConfig.getQualityFutureCourseWareSize();
    }


    @Override
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String initModuleJsonStr) {
        // Returns a fresh view on every call, built from the entity's page list, the stored size
        // entity, the init JSON, the shared log and the page's full-screen flag.
        return new QuestionNewQualityNativeAnswerView(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity.getPageList(), getViewConfigSizeEntity(),
                true, initModuleJsonStr, mLogtf, courseWarePageEntity.isFullScreen());
    }

    @Override
    protected String getCourseLevelName() {
        // The plain name needs a windowed page and an in-class room mode together. A full-screen
        // page in class mode still returns quality_course_ware_view, and so does a windowed page
        // outside class mode.
        if (!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return "course_ware_view";
        } else {
            return "quality_course_ware_view";
        }
    }
}
