/*
 * Runs the same gesture interaction as AiGestureQualityDriver, changing only the pattern value
 * sent to AiGestureBll and to the vote commit.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * @description: 质量检测手势
 */
public class AiGestureNewModQualityDriver extends AiGestureQualityDriver {
    public AiGestureNewModQualityDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected int getPattern() {
        return 38;
    }
}
