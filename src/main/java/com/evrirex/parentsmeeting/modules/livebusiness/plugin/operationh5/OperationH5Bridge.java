/*
 * Posts events onto PluginEventBus under the "operation_h5" channel. Each event carries the
 * caller's class and a key naming its kind. An H5 event string travels under "event", while a seat
 * click carries no payload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class OperationH5Bridge {


    public interface Keys {

        String EVENT_ID = "operation_h5";
        String CLICK_SEAT = "operation_h5_click_seat";

        String EVENT_FROM_H5 = "operation_h5_event_from_h5";
    }


    public static void eventFromH5(Class<?> clazz, String event) {
        PluginEventData data = PluginEventData.obtainData(clazz, Keys.EVENT_FROM_H5);
        data.putString("event", event);
        PluginEventBus.onEvent(Keys.EVENT_ID, data);
    }

    public static void clickSeatType(Class<?> clazz) {
        PluginEventData data = PluginEventData.obtainData(clazz, Keys.CLICK_SEAT);
        PluginEventBus.onEvent(Keys.EVENT_ID, data);
    }

}
