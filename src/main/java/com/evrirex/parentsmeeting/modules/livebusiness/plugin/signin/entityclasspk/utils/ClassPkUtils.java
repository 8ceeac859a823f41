/*
 * Looks up class PK settings in a live room provider's module configuration. The two-argument
 * getValue and isClassPkAllowed both read module "119", and LivePluginConfigUtil extracts a key's
 * value from that module string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;

public class ClassPkUtils {


    public static String getValue(String key, ILiveRoomProvider provider) {
        String moduleConfig = provider.getModule("119");
        return LivePluginConfigUtil.getStringValue(moduleConfig, key);
    }

    public static String getValue(String key, ILiveRoomProvider provider, int pluginID) {
        // The numeric plugin id becomes the module key by string concatenation, so 121 is looked
        // up as "121".
        String moduleConfig = provider.getModule(pluginID + "");
        return LivePluginConfigUtil.getStringValue(moduleConfig, key);
    }

    /**
     * true: 该课堂支持-班级pk
     * false: 该课堂不支持-班级pk
     */
    public static boolean isClassPkAllowed(ILiveRoomProvider provider) {
        return !TextUtils.isEmpty(provider.getModule("119"));
    }
}
