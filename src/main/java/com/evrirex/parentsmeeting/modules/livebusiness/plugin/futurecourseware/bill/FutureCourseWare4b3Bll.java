/*
 * Variant of FutureCourseWareBll that calls setIsQuality during construction and creates a
 * FutureCourseWarePager4b3Manager as its pager manager. It also replaces the UI-update hook with a
 * question submit event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePager4b3Manager;

/**
 * 未来课件（全新课件）
 */
public class FutureCourseWare4b3Bll extends FutureCourseWareBll {

    public FutureCourseWare4b3Bll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr){
        super(baseLivePluginDriver, liveRoomProvider, initModuleJsonStr);
        // Called after super returns, so base-class construction runs before this flag is set.
        setIsQuality();
    }

    @Override
    protected void createFutureCourseWarePagerManager(){
        if (h5CoursewarePager2 == null) {
            h5CoursewarePager2 = new FutureCourseWarePager4b3Manager(baseLivePluginDriver, liveRoomProvider, mInitModuleJsonStr);
        }
    }

    @Override
    protected void postMessageUpdateUI() {
        // Sends type "slide_test" with the current mInteractId and an empty last argument. It
        // names FutureCourseWareBll.class as the source rather than this subclass.
        QuestionActionBridge.questionSubmitEvent(FutureCourseWareBll.class, "slide_test", mInteractId, "");
    }

}
