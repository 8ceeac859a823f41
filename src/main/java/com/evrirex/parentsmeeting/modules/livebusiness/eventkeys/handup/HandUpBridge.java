/*
 * Posts a hand-up command: the operation is HANDUP_OPER on channel HAND_UP_EVENT, and the integer
 * operateType rides under the literal key "operateType".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.handup;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class HandUpBridge {

    public static void handUpEvent(Class clazz, int operateType) {
        PluginEventData data = PluginEventData.obtainData(clazz, IHandUpReg.HANDUP_OPER);
        data.putInt("operateType", operateType);
        PluginEventBus.onEvent(IHandUpReg.HAND_UP_EVENT, data);
    }

}
