/*
 * Reads plugin config arrays from assets with Gson and filters one config list against another by
 * module id. parsePluginConf never returns null: a missing, empty or unparsable file gives an
 * empty list, and entries that are null or lack a class name are dropped. removeRepeatModuleById
 * keeps, in order, the source entries whose module id the priority list does not already use.
 */
package com.evrirex.base.live.framework.plugin.pluginconfige;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.utils.LiveFrameworkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类描述：插件配置文件的解析与合并
 */
public class PluginConfHelp {

    private static final String TAG = "PluginConfHelp";

    /**
     * 解析 assets 下的插件配置文件（json数组，每项一个 PluginConfData）
     *
     * @param path assets 下的路径，如 "live/公共插件配置.json"
     * @return 可修改的列表；文件不存在或格式错误时为空列表，不含null项和没有类名的项
     */
    public static List<PluginConfData> parsePluginConf(Context context, String path) {
        List<PluginConfData> result = new ArrayList<>();
        String json = PluginConfUtils.loadAssetsString(context, path);
        if (TextUtils.isEmpty(json)) {
            LiveFrameworkLog.log(TAG, "插件配置不存在：" + path);
            return result;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<PluginConfData> type that
            // erasure would otherwise lose, so Gson builds PluginConfData items instead of maps.
            List<PluginConfData> list = new Gson().fromJson(json, new TypeToken<List<PluginConfData>>() {
            }.getType());
            // A json literal null parses to a null list and is handled like an empty one.
            if (list != null) {
                for (PluginConfData data : list) {
                    if (data != null && !TextUtils.isEmpty(data.getClassName())) {
                        result.add(data);
                    }
                }
            }
        } catch (JsonParseException e) {
            LiveFrameworkLog.log(TAG, "插件配置解析失败：" + path + "," + e.getMessage());
        }
        return result;
    }

    /**
     * 去掉与 priorityList 模块id重复的配置
     *
     * @param sourceList   待合并的配置（如公共配置）
     * @param priorityList 优先使用的配置（如直播间类型的配置）
     * @return sourceList 中模块id不在 priorityList 里的项，按原顺序；sourceList 为null时为空列表
     */
    public static List<PluginConfData> removeRepeatModuleById(List<PluginConfData> sourceList, List<PluginConfData> priorityList) {
        List<PluginConfData> result = new ArrayList<>();
        if (sourceList == null) {
            return result;
        }
        Set<String> priorityIds = new HashSet<>();
        if (priorityList != null) {
            for (PluginConfData data : priorityList) {
                // Priority entries without a moduleId claim nothing.
                if (data.getModuleId() != null) {
                    priorityIds.add(data.getModuleId());
                }
            }
        }
        for (PluginConfData data : sourceList) {
            // Because null is never put in the set, source entries without a moduleId are always
            // kept. Example: source ids 119, 120 and null against priority id 120 leave 119 and
            // null.
            if (!priorityIds.contains(data.getModuleId())) {
                result.add(data);
            }
        }
        return result;
    }
}
