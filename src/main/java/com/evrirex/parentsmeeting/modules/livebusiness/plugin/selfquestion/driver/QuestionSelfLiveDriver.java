/*
 * Live self-test driver that only swaps the bill. The parent constructor stores the
 * QuestionSelfLiveBll built here and uses it for loading, closing and mode changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill.QuestionLiveBill;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill.QuestionSelfLiveBll;

public class QuestionSelfLiveDriver extends QuestionLiveDriver {

    public QuestionSelfLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Runs inside the parent constructor, before this class's constructor body.
     */
    @Override
    protected QuestionLiveBill getQuestionBll(ILiveRoomProvider liveRoomProvider) {
        return new QuestionSelfLiveBll(QuestionSelfLiveDriver.this, liveRoomProvider, mInitModuleJsonStr);
    }
}
