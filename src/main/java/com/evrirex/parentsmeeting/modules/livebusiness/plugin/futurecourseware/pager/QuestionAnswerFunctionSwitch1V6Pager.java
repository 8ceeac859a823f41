/*
 * Keeps all of QuestionAnswerFunctionSwitchPager's behavior and changes only which native pager it
 * creates. initNativeBasePager builds an H5FeatureCourse1V6NativeBasePager from the same driver,
 * room provider, page entity, init module JSON and close listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group.QuestionAnswerFunctionSwitchPager;

public class QuestionAnswerFunctionSwitch1V6Pager extends QuestionAnswerFunctionSwitchPager {

    public QuestionAnswerFunctionSwitch1V6Pager(BaseLivePluginDriver baseLivePluginDriver,
                                                ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
    }

    @Override
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H5FeatureCourse1V6NativeBasePager(baseLivePluginDriver,
                liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }
}
