/*
 * Reuses GroupDebateDriver's routing, sno-tag handling and start logging, and changes only the Bll
 * class that gets built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateNewModBll;

public class GroupDebateNewModDriver extends GroupDebateDriver {

    public GroupDebateNewModDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    protected void initBll(String interactId, int editSpeakTime, int singlePersonDuration) {
        if (groupDebateBll == null) {
            groupDebateBll = new GroupDebateNewModBll(this, null, "1v6_main_class", mInitModuleJsonStr, mLiveRoomProvider,
                    isShowDivideGroupH5, interactId, editSpeakTime, singlePersonDuration, "debate_competition");
            addBusLog(interactId);
        }
    }

}
