/*
 * Small-class variant that keeps the base pager manager. It only replaces the UI-update hook with
 * a slide_test question submit event for the current mInteractId.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;

/**
 * 未来课件（小班）
 */
public class FutureCourseWareSmallBll extends FutureCourseWareBll {


    public FutureCourseWareSmallBll(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, initModuleJsonStr);

    }


    @Override
    protected void postMessageUpdateUI() {
        // FutureCourseWareBll.class is passed as the event source, not this subclass's class.
        QuestionActionBridge.questionSubmitEvent(FutureCourseWareBll.class, "slide_test", mInteractId, "");
    }

}
