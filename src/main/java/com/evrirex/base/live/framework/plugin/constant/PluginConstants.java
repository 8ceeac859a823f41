/*
 * String keys for the three plugin load modes (at data initialisation, after entering, delayed
 * after entering) and integer module identifiers shared across the plugin framework.
 */
package com.evrirex.base.live.framework.plugin.constant;

public class PluginConstants {
    /**
     * 加载模式 插件初始化data时候加载
     */
    public static final String PLUGIN_LOAD_INITMODULE = "initmodule";

    /**
     * 加载模式 进班成功后加载
     */
    public static final String PLUGIN_LOAD_ENTER = "enter";

    /**
     * 加载模式 进班成功后延迟加载
     */
    public static final String PLUGIN_LOAD_DELAY = "delay";

    public static final int MODULE_RECORD_TRIPLE = 198;
    public static final int MODULE_RECORD_HALFBODY = 199;
    public static final int MODULE_SHARE = 1011;
}
