/*
 * Announces the end of an interaction: onInterEnd posts ON_THE_SPOT_EVENT on the plugin event bus,
 * using that key as both operation and event name, and carries the id under "interactionId".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.group1v6;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class MotivateBridge {
    /**
     * 互动结束
     */
    public static void onInterEnd(Class clazz,String id) {
        PluginEventData data = PluginEventData.obtainData(clazz, IGroup1v6Pk.ON_THE_SPOT_EVENT);
        data.putString("interactionId",id);
        PluginEventBus.onEvent(IGroup1v6Pk.ON_THE_SPOT_EVENT, data);
    }


}
