/*
 * Loads the interaction config for a live type from an asset file under interact/ and parses it
 * into a list of entries. getStrConfig picks the file name from the live type, and
 * parseInteractConfig parses its JSON. If parsing fails or yields nothing, parseInteractConfig
 * falls back to an empty list, so callers never get null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.bean.InteractBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;

import java.util.ArrayList;
import java.util.List;

public class InteractConfHelp {

    private static final String FILE_PREFIX = "interact/";

    /**
     * 加载并解析互动配置，失败时返回空列表
     */
    public static List<InteractBean> parseInteractConfig(Context context, LiveType liveType) {
        List<InteractBean> interactBeans = null;
        // Any exception thrown while loading or parsing is logged and, like a null result, ends in
        // the empty list below.
        try {
            String strConfig = getStrConfig(context, liveType);
            interactBeans = GsonUtils.fromJson(strConfig, new TypeToken<List<InteractBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (interactBeans==null){
            interactBeans = new ArrayList<>();
        }
        return interactBeans;
    }

    public static String getStrConfig(Context context, LiveType type) {
        String fileName = "";
        switch (type) {
            case S_1V6:
                fileName = "互动配置1v6.json";
                break;
            case S_3v3:
                fileName = "互动配置3v3.json";
                break;
            case S_18:
                fileName = "互动配置18.json";
                break;
            case NONE:
                break;
            default:
                break;
        }
        // NONE and any unmapped type yield null here; e.g. NONE leaves the name empty and no asset
        // is read.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return PluginConfUtils.loadAssetsString(context, (FILE_PREFIX + fileName).intern());
    }
}
