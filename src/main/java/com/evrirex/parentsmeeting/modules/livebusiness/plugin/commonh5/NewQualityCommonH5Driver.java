/*
 * Reports both quality flags as true, so the base constructor builds the ranking list manager with
 * true for both.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class NewQualityCommonH5Driver extends LiveNewCommonH5Driver {
    public NewQualityCommonH5Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public boolean isQuality() {
        return true;
    }

    @Override
    public boolean isNewQuality() {
        return true;
    }
}
