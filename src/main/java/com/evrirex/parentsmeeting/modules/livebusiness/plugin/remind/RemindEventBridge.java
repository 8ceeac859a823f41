/*
 * Packs a suspend reason and a button state as ints into an event whose operation is REMIND_DATA.
 * It posts the event on the "remind" bus key, tagged with the caller's class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class RemindEventBridge {
    public static final String DATA_BUS_KEY_REMIND = "remind";

    public static final String REMIND_DATA = "remind_data";

    public static final String REMIND_DATA_CODE = "remind_data_code";

    public static final String REMIND_DATA_TYPE = "remind_data_type";

    /**
     * The two ints are stored under REMIND_DATA_CODE and REMIND_DATA_TYPE respectively.
     */
    public static void sentDataToRemind(Class masterClass, int suspendReason, int buttonState) {
        PluginEventData data = PluginEventData.obtainData(masterClass, REMIND_DATA);
        data.putInt(REMIND_DATA_CODE, suspendReason);
        data.putInt(REMIND_DATA_TYPE, buttonState);
        PluginEventBus.onEvent(DATA_BUS_KEY_REMIND, data);
    }
}
