/*
 * Hand-up logic behind IHandUpAction. The constructor pulls the logger and HTTP sender from the
 * room provider. It then builds a HandSpeakHttpManager over the plugin driver's module config
 * string, and that manager resolves endpoint URLs from the string on each request.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandSpeakHttpManager;

public class HandUpBll implements IHandUpAction {

    private DLLoggerToDebug mLogtf;

    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveRoomProvider mILiveRoomProvider;
    private ILiveLogger mILiveLogger;
    private HandSpeakHttpManager handSpeakHttpManager;

    /**
     * The provider must be non-null, because getDLLogger is called on it at once.
     */
    public HandUpBll(ILiveRoomProvider provider, BaseLivePluginDriver basePluginDriver, boolean useOfflineProvider) {
        mILiveRoomProvider = provider;
        mBaseLivePluginDriver = basePluginDriver;
        mILiveLogger = mILiveRoomProvider.getDLLogger();
        mLogtf = new DLLoggerToDebug(mILiveLogger, getClass());
        // Reads the module config string once here; the HTTP manager keeps that string for later
        // URL lookups.
        handSpeakHttpManager = new HandSpeakHttpManager(mILiveRoomProvider.getHttpManager(), mBaseLivePluginDriver.getInitModuleJsonStr());
    }

    @Override
    public void showHand(String from, int raiseStudentSet) {

    }

    @Override
    public void cancelHand() {

    }
}
