/*
 * Sends a hide-teacher-view request for the group1v1 page as an event on the shared plugin event
 * bus. The event is posted under the group1v1 data-bus key and tagged with the caller's class, so
 * listeners on that key can act on it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class Group1v1EventBridge {

    public static final String DATA_BUS_KEY_GROUP1V1 = "data_bus_key_group1v1";

    /**
     * group1v1页面相关，隐藏教师视图
     */
    public static final String GROUP1V1_HIDE_TEACHER_VIEW = "group1v1_hide_teacher_view";

    /**
     * 隐藏教师视图
     */
    public static void hideTeacherView(Class clazz) {
        PluginEventData pluginEventData = PluginEventData.obtainData(clazz, GROUP1V1_HIDE_TEACHER_VIEW);
        PluginEventBus.onEvent(DATA_BUS_KEY_GROUP1V1, pluginEventData);
    }

}
