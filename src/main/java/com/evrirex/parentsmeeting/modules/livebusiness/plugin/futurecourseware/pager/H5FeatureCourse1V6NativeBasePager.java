/*
 * Pager for 1v6 courseware that replaces the inherited size check so it always places itself in
 * the ppt region, without looking at any page ratio.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;

public class H5FeatureCourse1V6NativeBasePager extends H5FeatureCourseNativeBasePager {

    public H5FeatureCourse1V6NativeBasePager(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, final CourseWarePageEntity courseWarePageEntity,
                                             String initModuleJsonStr, CloseViewPagerListener closeViewPagerListener) {
        super(basePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr, closeViewPagerListener);
    }
    @Override
    public void checkCourseSize4_3() {
        // There is no super call, so the inherited check's logic is skipped entirely and the field
        // is set to ppt on every call.
        liveViewRegion = new LiveViewRegion("ppt");
    }

}
