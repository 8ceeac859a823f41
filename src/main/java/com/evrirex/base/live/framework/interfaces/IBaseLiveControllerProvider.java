/*
 * Defines what every live, playback or audit controller exposes: plugin configs and active plugins
 * keyed by class name, init-module data keyed by module id, on-demand plugin loading, and a hook
 * for finished metadata requests. Two defaults are supplied: there is no cached module map, and
 * getPlaybackProvider returns the controller itself only when it also implements
 * IplaybackVideoProvider.
 */
package com.evrirex.base.live.framework.interfaces;

import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;

import java.util.Map;

/**
 * page:直播间、回放、旁听等各类Controller的公共能力：插件的配置、加载和当前激活的插件，
 * 以及框架请求完成的通知。插件看到的是它继承的 ILiveRoomProvider。
 **/
public interface IBaseLiveControllerProvider extends ILiveRoomProcessProvider {

    /**
     * 当前激活的插件（key=插件类名）
     *
     * @return 销毁后为null
     */
    Map<String, BaseLivePluginDriver> getActivePluginMap();

    /**
     * 课前配置数据（key=模块id，value=模块属性json）
     */
    Map<String, String> getInitModuleMap();

    /**
     * 本地缓存的课前配置（key=模块id），用于课前配置请求失败时兜底。没有缓存能力的Controller返回null
     */
    default Map<String, String> getCacheModuleMap() {
        return null;
    }

    /**
     * 插件配置（key=插件类名）
     */
    Map<String, PluginConfData> getPluginConfDataMap();

    /**
     * 按类名激活插件；已激活时直接返回
     *
     * @param pluginName 插件类名
     * @return 插件没有配置或加载失败时为null
     */
    BaseLivePluginDriver loadPlugin(String pluginName);

    /**
     * 回放metadata请求成功，通知注册的 FrameworkRequestCallback
     */
    void onMetadataRequestSuccess();

    /**
     * 回放的播放进度能力。本身实现了 IplaybackVideoProvider 的Controller（回放）返回自己，
     * 直播的Controller覆盖此方法。
     */
    @Override
    default IplaybackVideoProvider getPlaybackProvider() {
        if (this instanceof IplaybackVideoProvider) {
            return (IplaybackVideoProvider) this;
        }
        // A controller that is neither a playback provider nor overrides this method fails fast
        // here instead of returning null.
        throw new IllegalArgumentException("回放才能调用");
    }
}
