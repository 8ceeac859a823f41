/*
 * Posts a share event for the given target class on the plugin event bus under the LEC_SHARE key,
 * with no extra payload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.share;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 分享事件
 *
 */
public class LecShareBridge {

    public static void showShareView(Class target) {
        PluginEventData data = PluginEventData.obtainData(target, "");
        PluginEventBus.onEvent(ILecShareReg.LEC_SHARE, data);
    }


}
