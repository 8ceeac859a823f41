/*
 * Publishes a user-online progress change on PluginEventBus under key_user_online.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class UserOnlineBridge {
    /**
     * The event is created for clazz, and its payload holds the progress string and the int status
     * under the keys from IUserOnLineEvent.
     */
    public static void sendUserOnlineSuccess(Class clazz, String userOnlineProgressStr, int status) {
        PluginEventData data = PluginEventData.obtainData(clazz, IUserOnLineEvent.USER_ONLINE_PROGRESS_CHANGE);
        data.putString(IUserOnLineEvent.USER_ONLINE_PROGRESS, userOnlineProgressStr);
        data.putInt(IUserOnLineEvent.USER_ONLINE_STATUS, status);
        PluginEventBus.onEvent(IUserOnLineEvent.DATA_BUS_KEY_USER_ONLINE, data);
    }
}
