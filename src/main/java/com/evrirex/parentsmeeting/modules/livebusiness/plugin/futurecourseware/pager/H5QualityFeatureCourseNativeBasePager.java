/*
 * Pager for quality courseware that moves into the live video region only while the room is in
 * class mode. The mode is read from the live room provider's stored room data. Outside class mode
 * it returns liveViewRegion unchanged, whatever value it held before.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class H5QualityFeatureCourseNativeBasePager extends H5FeatureCourseNativeBasePager {
    public H5QualityFeatureCourseNativeBasePager(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr, CloseViewPagerListener closeViewPagerListener) {
        super(basePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr, closeViewPagerListener);
    }

    @Override
    public LiveViewRegion getLiveViewRegion() {
        // Reads the mode on every call through the provider, its data storage and its room data;
        // nothing here catches a failure along that chain.
        if (LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            liveViewRegion = new LiveViewRegion("live_video");
        }
        // This method never sets any region other than live video, so once class mode has set it,
        // leaving class mode does not change it here.
        return liveViewRegion;
    }
}
