/*
 * Pager for 4b3 courseware that picks the live view region it occupies from the page entity.
 * Full-screen courseware goes to the live video region. Otherwise the first page's ratio decides:
 * ppt when BusinessLiveUtil.isCourseSize4_3 accepts it, live video when it does not.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;

public class H54b3FeatureCourseNativeBasePager extends H5FeatureCourseNativeBasePager {
    public H54b3FeatureCourseNativeBasePager(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr, CloseViewPagerListener closeViewPagerListener) {
        super(basePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr, closeViewPagerListener);
    }

    @Override
    public LiveViewRegion getLiveViewRegion() {
        // The full-screen check comes first, so for full-screen courseware the page list and ratio
        // are never read.
        if (courseWarePageEntity.isFullScreen()) {
            liveViewRegion = new LiveViewRegion("live_video");
        } else {
            try {
                // Only the first page's ratio is consulted; later pages with other ratios have no
                // effect on the region.
                if (BusinessLiveUtil.isCourseSize4_3(courseWarePageEntity.getPageList().get(0).getRatio())) {
                    liveViewRegion = new LiveViewRegion("ppt");
                } else {
                    liveViewRegion = new LiveViewRegion("live_video");
                }
            } catch (Exception e) {
                // 页面列表缺失时保留原区域
            }
        }
        // A new region object is created on each successful call. When the lookup threw, this
        // returns whatever liveViewRegion already held.
        return liveViewRegion;
    }
}
