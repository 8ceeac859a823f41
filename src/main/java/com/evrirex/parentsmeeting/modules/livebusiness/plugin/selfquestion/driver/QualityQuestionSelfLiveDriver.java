/*
 * Self-test live driver with quality mode turned on. setQuality runs after the parent constructor,
 * so the flag reaches the bill that already exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class QualityQuestionSelfLiveDriver extends QuestionSelfLiveDriver {

    public QualityQuestionSelfLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        setQuality(true);
    }
}
