/*
 * Plugin driver that creates one NewTitleBll with mode value 1 and publishes it through
 * NewTitleBll's static instance slot. It then registers a NewTilePluginAction wrapping that same
 * object with the live room provider. onDestroy passes the same object back to destoryInstance,
 * and IRC messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.NewTilePluginAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.NewTitleBll;

public class NewTitleBackDriver extends BaseLivePluginDriver {
    private NewTitleBll newTitleBll;

    public NewTitleBackDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
        initTitleBll();
    }

    private void initTitleBll() {
        if (null == newTitleBll) {
            // The third argument is 1 here and 0 in NewTitleDriver; apart from the class names,
            // that int is the only difference between the two drivers.
            newTitleBll = new NewTitleBll(mLiveRoomProvider, NewTitleBackDriver.this, 1);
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
