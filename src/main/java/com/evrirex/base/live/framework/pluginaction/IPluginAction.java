/*
 * Named handler that takes a PluginActionData request and returns a PluginActionData result.
 */
package com.evrirex.base.live.framework.pluginaction;

/**
 * 类描述：Action转发接口
 */
public interface IPluginAction {
    String getActionName();
    PluginActionData onAction(PluginActionData data);
}
