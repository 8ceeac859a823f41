/*
 * Reuses all of DebateRaceDriver's message routing and lifecycle forwarding and changes only which
 * Bll class gets built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceNewModBll;

public class DebateRaceNewModDriver extends DebateRaceDriver {
    public DebateRaceNewModDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected void initBll(String interactId, int editSpeakTime, int singlePersonDuration, int freeDebateDuration) {
        if (groupDebateBll == null) {
            groupDebateBll = new DebateRaceNewModBll(this, null, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider,
                isShowDivideGroupH5, interactId, editSpeakTime, singlePersonDuration, freeDebateDuration);
            addBusLog(interactId);
        }
    }

}
