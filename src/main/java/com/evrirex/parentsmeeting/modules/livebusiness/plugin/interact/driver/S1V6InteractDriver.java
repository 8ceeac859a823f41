/*
 * Listens for interactions in S_1V6 rooms by supplying that live type to the shared message
 * driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;

public class S1V6InteractDriver extends BaseInteractDriver {

    public S1V6InteractDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public LiveType getLiveType() {
        return LiveType.S_1V6;
    }


}
