/*
 * Adds step orchestration to the room provider. Steps are keyed by LiveProcessType strings, and
 * doNextProcess triggers the next dispatch. registerConvertIrcKey maps one IRC key to another, and
 * addViewByProcess places plugin views by level and region during a step.
 */
package com.evrirex.base.live.framework.interfaces;

import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public interface ILiveRoomProcessProvider extends ILiveRoomProvider {

    /**
     * 指定模式种类
     * @return
     */
    int getPattern();

    /**
     * 触发下一次流程节点 dispatch
     * @param livePorcessType
     */
    void doNextProcess(@LiveProcessType String livePorcessType);

    /**
     * 注册指定命令字的转换
     * @param convertIrc
     * @param newIrc
     */
    void registerConvertIrcKey(String convertIrc, String newIrc);

    /**
     * 针对流程添加view
     * @param targetPlugin
     */
    void addViewByProcess(BaseLivePluginView targetPlugin,int level,LiveViewRegion liveViewRegion);
}
