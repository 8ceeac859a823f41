/*
 * Runs the same gesture vote flow as AiGesture1v6Driver, but reports pattern 6 to the business
 * object and the vote commit.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class AiGestureHalfDriver extends AiGesture1v6Driver {

    public AiGestureHalfDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override protected int getPattern() {
        return 6;
    }
}
