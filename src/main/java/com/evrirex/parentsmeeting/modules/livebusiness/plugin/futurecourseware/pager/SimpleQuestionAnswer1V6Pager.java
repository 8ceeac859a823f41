/*
 * Builds the 1V6 native base pager inside the simple question-answer pager; the constructor passes
 * every argument up unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.SimpleQuestionAnswerPager;

public class SimpleQuestionAnswer1V6Pager extends SimpleQuestionAnswerPager {

    public SimpleQuestionAnswer1V6Pager(BaseLivePluginDriver baseLivePluginDriver,
                                        ILiveRoomProvider liveRoomProvider,
                                        CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected H5FeatureCourseNativeBasePager initNativeBasePager() {
        // Returns a fresh pager on each call, built from the inherited driver, room provider, page
        // entity, init JSON string and close listener.
        return new H5FeatureCourse1V6NativeBasePager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

}
