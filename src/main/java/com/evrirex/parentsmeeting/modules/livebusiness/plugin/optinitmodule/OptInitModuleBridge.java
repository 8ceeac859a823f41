/*
 * Lets other plugins read the module JSON through the live room's plugin action mechanism: it
 * sends an action named ACTION_NAME and reads the string stored under ACTION_KEY from the reply.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;

/**
 * 可优化插件，如弹幕，再扣分、精品课建议等插件的下发接口 获取jsonStr
 */
public class OptInitModuleBridge {

    public static final String ACTION_NAME = "OptBridge_action_name";
    public static final String ACTION_KEY = "OptBridge_action_key";
    private static final String TAG = "OptBridge_";

    public static String getJson(ILiveRoomProvider liveRoomProvider) {
        String json = "";
        // A null reply or an empty value leaves the default empty string, so callers never receive
        // null.
        PluginActionData actionData = liveRoomProvider.doPluginAction(PluginActionData.obtainData(ACTION_NAME));
        if (actionData != null) {
            String str = actionData.getString(OptInitModuleBridge.ACTION_KEY);
            if (!TextUtils.isEmpty(str)) {
                json = str;
            }
        }
        return json;
    }
}
