/*
 * Publishes a send_danmu sub-event on the common_box topic; the event holds only the class
 * argument and the sub-event name, with no payload fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.commonbox;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * @Description 功能区扩展事件
 */
public class BoxBridge {


    public static void sendDanmu(Class<?> className) {
        PluginEventBus.onEvent(IBoxReg.COMMON_BOX, PluginEventData.obtainData(className, IBoxReg.send_danmu));
    }
}
