/*
 * Creates room plugins and keeps them in the controller's active plugin map, keyed by class name.
 * The stage loaders collect the class names whose configured load mode matches the current stage
 * and pass each one to loadPlugin. loadPlugin returns an already active instance or builds a new
 * one from its PluginConfData and that plugin's module data. The manager keeps no plugin state of
 * its own: every call reads both maps from the controller again, and a null active map makes each
 * method do nothing or return null. destroyPlugin drops an entry so the next loadPlugin builds a
 * fresh instance, and the dispatch methods forward activity results and seeks to every active
 * plugin.
 */
package com.evrirex.base.live.framework.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.plugin.constant.PluginConstants;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：直播间插件管理。按插件配置的加载时机（PluginConstants）在直播间各阶段创建插件，
 * 也按类名按需创建（irc消息、回放metadata、插件间调用）。创建出的插件放在 Controller 的激活插件表里，
 * key 为插件类名。
 */
public class LivePluginManager {

    private static final String TAG = "LivePluginManager";
    /**
     * "delay" 加载模式的插件在进班成功后延迟这么久再创建，让直播间先显示出来
     */
    private static final long DELAY_LOAD_MILLIS = 2000;

    /**
     * The only source of both the plugin config map and the active plugin map.
     */
    private final BaseLiveController mLiveController;

    public LivePluginManager(BaseLiveController liveController) {
        this.mLiveController = liveController;
    }

    /**
     * 进班成功：创建 "enter" 模式的插件，并安排 "delay" 模式的插件稍后创建
     */
    public void loadEnterReqSuccessPlugin() {
        // Enter plugins are created synchronously before the delayed ones are looked up, so they
        // are active when this returns unless their creation failed.
        loadPluginsByMode(PluginConstants.PLUGIN_LOAD_ENTER);
        final List<String> delayPlugins = findPluginsByMode(PluginConstants.PLUGIN_LOAD_DELAY);
        if (!delayPlugins.isEmpty()) {
            // Each delayed name still goes through loadPlugin when the runnable fires. A plugin
            // activated in the meantime is returned as it is, and if the active map is null by
            // then, nothing is created.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (String className : delayPlugins) {
                        loadPlugin(className);
                    }
                }
            }, DELAY_LOAD_MILLIS);
        }
    }

    /**
     * 课前配置请求成功：创建 "initmodule" 模式的插件，插件从构造参数里拿到自己模块的数据
     */
    public void loadInitModuleReqSuccessPlugin() {
        loadPluginsByMode(PluginConstants.PLUGIN_LOAD_INITMODULE);
    }

    private void loadPluginsByMode(String loadMode) {
        for (String className : findPluginsByMode(loadMode)) {
            loadPlugin(className);
        }
    }

    /**
     * 按配置顺序找出某种加载模式的插件类名
     */
    private List<String> findPluginsByMode(String loadMode) {
        List<String> classNames = new ArrayList<>();
        Map<String, PluginConfData> pluginConfDataMap = mLiveController.getPluginConfDataMap();
        if (pluginConfDataMap != null) {
            // The result follows the iteration order of the controller's map.
            for (PluginConfData pluginConfData : pluginConfDataMap.values()) {
                // TextUtils.equals treats two nulls as equal, so a config without loadMode matches
                // only a null mode and is otherwise left to on-demand loading.
                if (TextUtils.equals(loadMode, pluginConfData.getLoadMode())) {
                    classNames.add(pluginConfData.getClassName());
                }
            }
        }
        return classNames;
    }

    /**
     * 激活插件：已激活时直接返回，否则按配置创建
     *
     * @param className 插件类名
     * @return 直播间已销毁、插件没有配置或创建失败时为null
     */
    public BaseLivePluginDriver loadPlugin(String className) {
        Map<String, BaseLivePluginDriver> activePluginMap = mLiveController.getActivePluginMap();
        // A null active map stands for a destroyed room; an empty class name also returns null,
        // with no log.
        if (activePluginMap == null || TextUtils.isEmpty(className)) {
            return null;
        }
        BaseLivePluginDriver pluginDriver = activePluginMap.get(className);
        // Reusing the existing instance keeps one plugin per class name across repeated irc
        // messages and plugin calls.
        if (pluginDriver != null) {
            return pluginDriver;
        }
        Map<String, PluginConfData> pluginConfDataMap = mLiveController.getPluginConfDataMap();
        PluginConfData pluginConfData = pluginConfDataMap != null ? pluginConfDataMap.get(className) : null;
        if (pluginConfData == null) {
            XesLog.et(TAG, "插件没有配置：" + className);
            return null;
        }
        // Plugins without a moduleId are built with null module data.
        String initModuleJson = pluginConfData.getModuleId() != null
                ? mLiveController.getModule(pluginConfData.getModuleId()) : null;
        try {
            pluginDriver = PluginLoadHelper.loadPlugin(mLiveController, pluginConfData, initModuleJson);
        } catch (PluginLoadException e) {
            XesLog.et(TAG, "插件创建失败：" + className + "\n" + e.getMessage());
            return null;
        }
        // 插件的构造过程中直播间可能已经销毁
        activePluginMap = mLiveController.getActivePluginMap();
        if (activePluginMap == null) {
            return null;
        }
        // Only a successful build reaches the map; failures return above and leave no entry, so a
        // later call tries again.
        activePluginMap.put(className, pluginDriver);
        XesLog.dt(TAG, "插件已激活：" + className);
        return pluginDriver;
    }

    /**
     * 插件销毁后从激活插件表里移除，之后再用到时会重新创建
     */
    public void destroyPlugin(BaseLivePluginDriver pluginDriver) {
        Map<String, BaseLivePluginDriver> activePluginMap = mLiveController.getActivePluginMap();
        if (activePluginMap == null || pluginDriver == null) {
            return;
        }
        for (Map.Entry<String, BaseLivePluginDriver> entry : activePluginMap.entrySet()) {
            // Matches by identity, not equals, so every key mapped to this exact instance is
            // removed.
            if (entry.getValue() == pluginDriver) {
                activePluginMap.remove(entry.getKey());
            }
        }
    }

    /**
     * 把直播间的 onActivityResult 分发给所有激活的插件
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String, BaseLivePluginDriver> activePluginMap = mLiveController.getActivePluginMap();
        if (activePluginMap == null) {
            return;
        }
        for (BaseLivePluginDriver pluginDriver : activePluginMap.values()) {
            pluginDriver.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 回放seek后通知所有激活的插件
     *
     * @param seekTimeMillis seek到的位置，单位毫秒
     */
    public void dispatchSeek2ActivePlugin(long seekTimeMillis) {
        Map<String, BaseLivePluginDriver> activePluginMap = mLiveController.getActivePluginMap();
        if (activePluginMap == null) {
            return;
        }
        for (BaseLivePluginDriver pluginDriver : activePluginMap.values()) {
            // The position is forwarded in milliseconds, unlike the second-based times in
            // MetaDataEvent.
            pluginDriver.onSeek(seekTimeMillis);
        }
    }
}
