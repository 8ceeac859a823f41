/*
 * Driver variant that always builds OperationH5Bll1v6, whatever the bizId, and reports the float
 * window as disabled. Room info, IRC messaging, coin counting and back handling are all inherited
 * unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5Bll1v6;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.OperationH5BllAbs;

/**
 * 1v6的driver
 */
public class OperationH5IRCDriver1v6 extends OperationH5IRCDriver {

    public OperationH5IRCDriver1v6(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
    }

    @Override
    protected OperationH5BllAbs createBll() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        // Called from the parent constructor; mDebugLog is already assigned by then.
        return new OperationH5Bll1v6(context, OperationH5IRCDriver1v6.this, mDebugLog);
    }

    @Override
    public boolean floatWindowEnable() {
        return false;
    }

}
