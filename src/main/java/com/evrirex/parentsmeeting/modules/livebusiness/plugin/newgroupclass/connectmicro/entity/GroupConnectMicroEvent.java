/*
 * Builds a plugin event that carries a user uid and a start/stop flag, then posts it on the plugin
 * event bus under one shared key, so observers of that key learn to start or stop connect-micro
 * for that user.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.entity;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 连麦插件事件
 * */
public class GroupConnectMicroEvent {
    public static final String   DATA_BUS_KEY_CONNECT_MICRO    = "GroupConnectMicro";
    public static final String   GROUP_CONNECT_MICRO_UID    = "GroupConnectMicroUid";
    public static final String   GROUP_CONNECT_MICRO_OPEN = "GroupConnectMicroOpen";

    /**
     * 开始连麦
     * @param start  true 开始连麦
     * @param uid   用户uid
     */
    public static void startGroupConnectMicro(Class DebateClass,String uid,boolean start){
        // The caller's class is the event source, and the open key is the event type; the same
        // constant also names the boolean extra put on the next lines.
        PluginEventData connectEvent = PluginEventData.obtainData(DebateClass, GROUP_CONNECT_MICRO_OPEN);
        connectEvent.putString(GROUP_CONNECT_MICRO_UID, uid);
        connectEvent.putBoolean(GROUP_CONNECT_MICRO_OPEN, start);
        // Only subscribers registered on DATA_BUS_KEY_CONNECT_MICRO receive this event.
        PluginEventBus.onEvent(DATA_BUS_KEY_CONNECT_MICRO, connectEvent);
    }
}
