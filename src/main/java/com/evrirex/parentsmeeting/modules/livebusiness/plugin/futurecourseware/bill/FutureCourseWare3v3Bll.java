/*
 * Subclass of FutureCourseWareBll for 3v3 coursewares that changes only which pager manager is
 * created. It builds FutureCourseWarePager3v3Manager from the same driver, room provider and init
 * JSON that the constructor passed to the base class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePager3v3Manager;

/**
 * 直播未来课件
 * 3v3通用课件
 */
public class FutureCourseWare3v3Bll extends FutureCourseWareBll {

    public FutureCourseWare3v3Bll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, initModuleJsonStr);
    }

    @Override
    protected void createFutureCourseWarePagerManager() {
        // Creates the manager only once; later calls keep the existing one.
        if (h5CoursewarePager2 == null) {
            h5CoursewarePager2 = new FutureCourseWarePager3v3Manager(baseLivePluginDriver, liveRoomProvider, mInitModuleJsonStr);
        }
    }
}
