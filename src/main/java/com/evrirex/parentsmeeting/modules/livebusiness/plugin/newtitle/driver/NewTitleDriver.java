package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.NewTilePluginAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.NewTitleBll;

public class NewTitleDriver extends BaseLivePluginDriver {
    private NewTitleBll newTitleBll;

    public NewTitleDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
        initTitleBll();
    }

    private void initTitleBll() {
        if (null == newTitleBll) {
            // Passes 0 where NewTitleBackDriver passes 1; this value is what separates the two
            // drivers' NewTitleBll setups.
            newTitleBll = new NewTitleBll(mLiveRoomProvider, NewTitleDriver.this, 0);
            NewTitleBll.setInstance(newTitleBll);
        }
        NewTilePluginAction newTilePluginAction = new NewTilePluginAction(newTitleBll);
        mLiveRoomProvider.registerPluginAction(newTilePluginAction);
    }

    @Override
    public void onDestroy() {
        NewTitleBll.destoryInstance(newTitleBll);
    }

    @Override
    public void onMessage(String type, String message) {
    }
}
