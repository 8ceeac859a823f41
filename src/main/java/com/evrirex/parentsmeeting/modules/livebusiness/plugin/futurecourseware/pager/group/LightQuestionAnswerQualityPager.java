/*
 * Quality-course variant of the light question answer pager. It keeps the parent's constructor and
 * overrides two hooks: one sets the view size entity from the quality courseware size config, and
 * the other builds a quality native answer view for a given module JSON string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionQualityNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;

public class LightQuestionAnswerQualityPager extends LightQuestionAnswerPager {
    private static final String TAG = "LightQuestionAnswerQualityPager";

    public LightQuestionAnswerQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                           ILiveRoomProvider liveRoomProvider,
                                           CourseWarePageEntity pageEntity, String initModuleJson) {
        super(baseLivePluginDriver, liveRoomProvider, pageEntity, initModuleJson);
    }


    @Override
    public void setViewConfigSizeEntity() {
        // Stores the quality courseware dimensions in the inherited viewSizeEntity field, in place
        // of whatever size the parent pager would assign.
        viewSizeEntity = FutureQuestionAnswerViewConfig.getQualityFutureCourseWareSize();
    }


    @Override
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String moduleJsonStr) {

        // Builds the quality answer view from the courseware's page list, the current size config,
        // the module JSON and the inherited mLogtf logger, then returns it as the base
        // QuestionNativeAnswerView type.
        QuestionNativeAnswerView leftAnswerView = new QuestionQualityNativeAnswerView(baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity.getPageList(), getViewConfigSizeEntity(), true,
                moduleJsonStr, mLogtf);

        return leftAnswerView;
    }
}
