/*
 * Reuses FutureCourseWare4b3Bll, including its setIsQuality call and slide_test submit event, and
 * swaps only the pager manager for FutureCourseWarePagerNewRecordManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePagerNewRecordManager;

/**
 * 未来课件（新录播全新课件）
 */
public class FutureCourseWareNewRecordBll extends FutureCourseWare4b3Bll {

    public FutureCourseWareNewRecordBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, initModuleJsonStr);

    }

    @Override
    protected void createFutureCourseWarePagerManager() {
        // Overrides the 4b3 version, so only this manager type is created here; an existing
        // manager is kept.
        if (h5CoursewarePager2 == null) {
            h5CoursewarePager2 = new FutureCourseWarePagerNewRecordManager(baseLivePluginDriver, liveRoomProvider, mInitModuleJsonStr);
        }
    }
}
