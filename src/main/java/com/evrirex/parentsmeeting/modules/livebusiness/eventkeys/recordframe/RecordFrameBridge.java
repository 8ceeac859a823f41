/*
 * Reports the end or failure of frame loading on the LOAD_EVENT channel, with the operation name
 * LOAD_END or LOAD_FAIL telling the two apart.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class RecordFrameBridge {
    public static void onLoadEnd(Class<?> clazz) {
        // The end notice is obtained and posted in one step because it carries no extras.
        PluginEventBus.onEvent(IRecordFrameReg.LOAD_EVENT, PluginEventData.obtainData(clazz, IRecordFrameReg.LOAD_END));
    }

    public static void onLoadFail(Class<?> clazz, boolean showLoad) {
        PluginEventData pluginEventData = PluginEventData.obtainData(clazz, IRecordFrameReg.LOAD_FAIL);
        // The failure notice also carries whether a loading view should be shown, under
        // LOAD_SHOWLOAD.
        pluginEventData.putBoolean(IRecordFrameReg.LOAD_SHOWLOAD, showLoad);
        PluginEventBus.onEvent(IRecordFrameReg.LOAD_EVENT, pluginEventData);
    }
}
