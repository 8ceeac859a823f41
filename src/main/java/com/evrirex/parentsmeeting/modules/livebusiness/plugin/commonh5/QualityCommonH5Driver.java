/*
 * Reports isQuality as true while isNewQuality stays false, so only the first flag passed to the
 * ranking manager changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class QualityCommonH5Driver extends LiveNewCommonH5Driver {
    public QualityCommonH5Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    public boolean isQuality() {
        return true;
    }
}
