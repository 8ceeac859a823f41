/*
 * Live-room logic identical to OperationH5BllLive, except that the page view goes into the "ppt"
 * region instead of the base default "live_video".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.OperationH5IRCDriver;

/**
 * 1v6直播间营销插件
 */
public class OperationH5Bll1v6 extends OperationH5BllLive {

    /**
     * The IRC driver is passed on as the plugin driver that supplies the room provider and the
     * init JSON.
     */
    public OperationH5Bll1v6(Context mContext, OperationH5IRCDriver mIrcDriver, DLLoggerToDebug debugLog) {
        super(mContext, mIrcDriver, debugLog);
    }

    @Override
    protected LiveViewRegion getViewRegion() {
        return new LiveViewRegion("ppt");
    }
}
