/*
 * Self-question variant of QuestionLiveBill whose only change is to announce each successful
 * submit through QuestionActionBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;

public class QuestionSelfLiveBll extends QuestionLiveBill {

    public QuestionSelfLiveBll(BaseLivePluginDriver basePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        super(basePluginDriver, liveRoomProvider, initModuleJsonStr);
    }

    /**
     * Runs after the loading view is hidden on a successful submit. It sends a "slide_test" submit
     * event for the current mInteractId, with FutureCourseWareBll as the source class.
     */
    @Override
    protected void postMessageUpdateUI() {
        QuestionActionBridge.questionSubmitEvent(FutureCourseWareBll.class, "slide_test", mInteractId, "");
    }
}
