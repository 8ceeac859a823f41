/*
 * Lecture variant that still opens the page when constructed but ignores every message, so nothing
 * is ever forwarded to the page.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * 直播间营销插件
 */
public class OperationH5BllLecBack extends OperationH5BllLec {

    public OperationH5BllLecBack(Context mContext,
                                 BaseLivePluginDriver mH5Driver, DLLoggerToDebug debugLog) {
        super(mContext, mH5Driver, debugLog);
    }

    @Override
    public void onMessage(String msgType, String content) {

    }
}
