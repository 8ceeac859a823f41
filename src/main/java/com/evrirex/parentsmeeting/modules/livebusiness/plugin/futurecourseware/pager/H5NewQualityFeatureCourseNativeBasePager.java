/*
 * Pager for new quality courseware whose region depends only on the full-screen flag: live video
 * when full screen, ppt otherwise, with no ratio check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;

public class H5NewQualityFeatureCourseNativeBasePager extends H5FeatureCourseNativeBasePager {
    public H5NewQualityFeatureCourseNativeBasePager(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr, CloseViewPagerListener closeViewPagerListener) {
        super(basePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr, closeViewPagerListener);
    }
    @Override
    public LiveViewRegion getLiveViewRegion() {
            // Only isFullScreen is read, so no page-list lookup can fail and no try block is used
            // here.
            if (courseWarePageEntity.isFullScreen()) {
                liveViewRegion = new LiveViewRegion("live_video");
            } else {
                liveViewRegion = new LiveViewRegion("ppt");
            }
        // Each call creates a new region and overwrites the field, so the returned value always
        // matches the current full-screen flag.
        return liveViewRegion;
    }
}
