/*
 * Keeps the light-interaction pager's submit and logging flow for quality courses and changes only
 * the size config and the native answer view it creates.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNewQualityNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;

public class LightQuestionAnswerNewQualityPager extends LightQuestionAnswerPager {
    private static final String TAG = "LightQuestionAnswerQualityPager";

    public LightQuestionAnswerNewQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                              ILiveRoomProvider liveRoomProvider,
                                              CourseWarePageEntity courseWarePageEntity,
                                              String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    public void setViewConfigSizeEntity() {
        // Replaces the default size chosen by the parent with the quality courseware size.
        viewSizeEntity = FutureQuestionAnswerViewConfig.getQualityFutureCourseWareSize();
    }

    @Override
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String interactId) {
        // Unlike the parent's view, this one is created with the boolean flag set to true and also
        // receives the page's full-screen state after the logger. The page list and size come from
        // the same sources as in the parent.
        return new QuestionNewQualityNativeAnswerView(
                baseLivePluginDriver,
                liveRoomProvider,
                courseWarePageEntity.getPageList(),
                getViewConfigSizeEntity(),
                true,
                interactId,
                mLogtf,courseWarePageEntity.isFullScreen());
    }


}
