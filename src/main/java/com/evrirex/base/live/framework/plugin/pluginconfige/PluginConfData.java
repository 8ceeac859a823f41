/*
 * Carries one plugin's configuration as read from the plugin config json; Gson fills the fields,
 * and this class only reads them. LivePluginManager matches loadMode against load stages and uses
 * className and moduleId to build the plugin, while getViewLevel(String) looks up a view layer
 * entry by key. The class and its nested ViewLevelBean are Serializable so the whole record can be
 * handed to the plugin with its constructor arguments.
 */
package com.evrirex.base.live.framework.plugin.pluginconfige;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：插件配置，来自 assets 下的插件配置json，一个插件一项。
 * <pre>
 * {
 *   "moduleId": "119",                       模块id，课前配置按它取该插件的数据
 *   "className": "com.xx.XxxDriver",         插件类，需有 (ILiveRoomProvider, Bundle) 构造方法
 *   "loadMode": "enter",                     加载时机，见 PluginConstants；不配置时按需加载（irc、metadata、loadPlugin）
 *   "ircType": ["130", "131"],               订阅的irc消息类型
 *   "dispatchPriority": 10,                  同一irc类型下的分发优先级，越大越先收到
 *   "noActiveKey": ["131"],                  这些irc类型的消息不激活插件
 *   "metaDataKey": ["130"],                  回放订阅的metadata类型
 *   "viewLevel": [{"key": "red_view", "value": "30"}]   插件View的层级
 * }
 * </pre>
 * 随插件构造参数以 Serializable 传入插件。
 */
public class PluginConfData implements Serializable {

    private String moduleId;
    private String className;
    private String loadMode;
    private List<String> ircType;
    /**
     * An entry that leaves this out of the json keeps the int default of 0.
     */
    private int dispatchPriority;
    private List<String> noActiveKey;
    private List<String> metaDataKey;
    private List<ViewLevelBean> viewLevel;

    public String getModuleId() {
        return moduleId;
    }

    public String getClassName() {
        return className;
    }

    /**
     * @return 加载时机：PluginConstants.PLUGIN_LOAD_INITMODULE / PLUGIN_LOAD_ENTER / PLUGIN_LOAD_DELAY，可为null
     */
    public String getLoadMode() {
        return loadMode;
    }

    public List<String> getIrcType() {
        return ircType;
    }

    public int getDispatchPriority() {
        return dispatchPriority;
    }

    public List<String> getNoActiveKey() {
        return noActiveKey;
    }

    public List<String> getMetaDataKey() {
        return metaDataKey;
    }

    public List<ViewLevelBean> getViewLevel() {
        return viewLevel;
    }

    /**
     * 查找插件View的层级配置
     *
     * @param key 层级的key
     * @return 配置了该key时返回该key，作为 ILiveRoomProvider.addView 的参数；没有配置时为null
     */
    public String getViewLevel(String key) {
        // A null list and null entries are skipped, and the first entry whose key equals the
        // argument wins. The key string itself is returned: with an entry of key red_view and
        // value 30, asking for red_view returns red_view, and asking for blue_view returns null.
        if (viewLevel != null) {
            for (ViewLevelBean viewLevelBean : viewLevel) {
                if (viewLevelBean != null && TextUtils.equals(key, viewLevelBean.getKey())) {
                    return viewLevelBean.getKey();
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints only moduleId, className and loadMode; the lists stay out of log lines.
        return "PluginConfData{moduleId='" + moduleId + "', className='" + className + "', loadMode='" + loadMode + "'}";
    }

    /**
     * 插件View的层级：key 为插件里的View名，value 为层级值（数字）
     */
    public static class ViewLevelBean implements Serializable {
        /**
         * Both fields are kept as strings, even though value holds a number.
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
