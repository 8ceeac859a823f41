/*
 * Big-question driver that sets the quality flag right after construction; setQuality forwards the
 * flag to the BigQuestionLiveBill built by the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class QualityBigQuestionLiveDriver extends BigQuestionLiveDriver {

    public QualityBigQuestionLiveDriver(ILiveRoomProvider iLiveRoomProvider, Bundle param) {
        super(iLiveRoomProvider, param);
        setQuality(true);
    }

}
