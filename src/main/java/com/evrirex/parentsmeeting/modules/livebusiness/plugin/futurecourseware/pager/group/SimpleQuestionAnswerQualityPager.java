/*
 * A variant of the simplified-template answering pager. It keeps the same answer and submit flow
 * but uses the quality view size, a quality answer bar, and a layer name that depends on screen
 * mode. Only the size setter, the bar factory and the layer name differ from the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionQualityNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class SimpleQuestionAnswerQualityPager extends SimpleQuestionAnswerPager {
    private static final String TAG = "SimpleQuestionAnswerQualityPager";

    public SimpleQuestionAnswerQualityPager(BaseLivePluginDriver baseLivePluginDriver,
                                            ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity,
                                            String interactId) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, interactId);
    }

    /**
     * 试卷View大小
     */
    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getQualityFutureCourseWareSize();

    }
    @Override
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String interactId) {
        // Same arguments as the parent's factory. Only the bar class differs.
        return new QuestionQualityNativeAnswerView(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity.getPageList(),
                getViewConfigSizeEntity(), true, interactId, mLogtf);
    }

    @Override
    protected String getCourseLevelName() {
        // Non-full-screen courseware in class mode shares the parent's "course_ware_view" layer.
        // Full-screen courseware, or any other mode, uses the quality layer instead.
        if(!courseWarePageEntity.isFullScreen() && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())){
            return "course_ware_view";
        }
        return "quality_course_ware_view";
    }
}
