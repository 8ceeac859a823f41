/*
 * Publishes a show-box request on the plugin event bus: showBox puts the box JSON into event data
 * tagged with the show-box operation and posts it under EVENT_KEY. A subscriber such as
 * CommonBoxBackEventDriver then parses that JSON and opens the box.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 公共方法桥接
 */
public class CommonBoxBridge {
    private static final String TAG = "CommonBoxBridge";
    public static final String EVENT_KEY = "CommonBoxBridge" + "event_key";
    public static final String OPERATION_SHOW_BOX = "CommonBoxBridge" + "operation_show_box";
    public static final String KEY_SHOW_BOX = "CommonBoxBridge" + "key_show_box";

    public static void showBox(Class context, String boxJson) {
        PluginEventData pluginEventData = PluginEventData.obtainData(context, OPERATION_SHOW_BOX);
        pluginEventData.putString(KEY_SHOW_BOX, boxJson);
        PluginEventBus.onEvent(EVENT_KEY, pluginEventData);
    }

}
