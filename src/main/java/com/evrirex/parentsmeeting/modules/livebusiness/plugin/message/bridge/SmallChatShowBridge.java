/*
 * Publishes a system chat message to other plugins. sysMsg has ChatGsonManager serialize the
 * entity to JSON, packs it into an event tagged with the caller class and the sys-msg operation,
 * and fires it on EVENT_KEY. All keys share the TAG prefix.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bridge;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils.ChatGsonManager;

public class SmallChatShowBridge {
    private static final String TAG = "SmallChatShowBridge_";
    public static final String ACTION_NAME_EVENT_REGISTER = TAG + "action_name_event_register";
    public static final String EVENT_KEY = TAG + "event_key";

    public static final String OPERATION_SYS_MSG = TAG + "operation_sys_msg";
    public static final String KEY_MSG_JSON = TAG + "key_msg_json";

    /**
     * Listeners get the message only as a JSON string under KEY_MSG_JSON and must deserialize it
     * themselves; the entity object is not passed.
     */
    public static void sysMsg(Class clazz, LiveMsgEntity liveMsg) {
        PluginEventData pluginEventData = PluginEventData.obtainData(clazz, OPERATION_SYS_MSG);
        ChatGsonManager gsonManager = ChatGsonManager.getInstance();
        String json = gsonManager.toJson(liveMsg);
        pluginEventData.putString(KEY_MSG_JSON, json);
        PluginEventBus.onEvent(EVENT_KEY, pluginEventData);
    }

}
