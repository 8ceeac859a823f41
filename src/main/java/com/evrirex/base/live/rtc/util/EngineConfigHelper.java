/*
 * Reads a JSON asset that lists business configurations and turns it into a lookup from tag to RTC
 * engine type. Gson parses the asset text into BusinessConfigData entries, and only entries whose
 * type is 0 are kept, each mapped to RtcType.Engine.
 */
package com.evrirex.base.live.rtc.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfUtils;
import com.evrirex.base.live.rtc.core.RtcType;
import com.evrirex.base.live.rtc.data.BusinessConfigData;
import com.evrirex.common.util.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineConfigHelper {

    public static Map<String, RtcType> loadFromAsset(Context context, String file) {
        String json = PluginConfUtils.loadAssetsString(context, file);
        List<BusinessConfigData> datas = (List<BusinessConfigData>) GsonUtils.fromJson(json, new TypeToken<List<BusinessConfigData>>() {
        }.getType());
        Map<String, RtcType> configs = new HashMap<>();
        // When parsing yields null, callers get an empty map rather than null.
        if (datas == null) {
            return configs;
        }
        for (BusinessConfigData data : datas) {

            // Entries of any other type are skipped, so their tags are absent from the map. A
            // repeated tag overwrites the earlier entry with the same value.
            if (data.getType() == 0) {
                configs.put(data.getTag(), RtcType.Engine);
            }
        }
        return configs;
    }
}
