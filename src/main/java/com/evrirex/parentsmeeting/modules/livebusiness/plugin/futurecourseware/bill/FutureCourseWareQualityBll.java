/*
 * Same setup as FutureCourseWare4b3Bll, but extends FutureCourseWareBll directly. It calls
 * setIsQuality in the constructor, uses a FutureCourseWarePagerQualityManager as pager manager,
 * and sends a slide_test submit event in place of the base UI-update hook.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePagerQualityManager;

/**
 * 未来课件（优质课全新课件）
 */
public class FutureCourseWareQualityBll extends FutureCourseWareBll {

    public FutureCourseWareQualityBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr){
        super(baseLivePluginDriver, liveRoomProvider, initModuleJsonStr);
        // Runs after the base constructor has finished.
        setIsQuality();
    }

    @Override
    protected void createFutureCourseWarePagerManager(){
        if (h5CoursewarePager2 == null) {
            h5CoursewarePager2 = new FutureCourseWarePagerQualityManager(baseLivePluginDriver, liveRoomProvider, mInitModuleJsonStr);
        }
    }

    @Override
    protected void postMessageUpdateUI() {
        // Posts with FutureCourseWareBll.class as the source, so listeners see the same source as
        // for the other variants.
        QuestionActionBridge.questionSubmitEvent(FutureCourseWareBll.class, "slide_test", mInteractId, "");
    }

}
