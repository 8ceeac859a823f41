/*
 * Extends the base controller contract with message routing to plugins. It exposes the registered
 * binary callbacks, the string-to-string IRC converter map and the IRC type map to PluginClassInfo
 * lists. It dispatches IRC text, converted-message maps and binary messages, asks for all room
 * data and records whether IRC is connected.
 */
package com.evrirex.base.live.framework.interfaces;

import com.evrirex.base.live.framework.irc.entity.BinaryMessage;
import com.evrirex.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;

import java.util.List;
import java.util.Map;

/**
 * page:Controller提供给插件需要的方法
 **/
public interface ILiveControllerProvider extends IBaseLiveControllerProvider {

    /**
     * 获得所有已注册收听列表
     *
     * @return
     */
    List<BinaryMessageCallback> getBinaryCallbackList();


    @Override
    void dispatchIrcMessage(String uuid, String sender, String payLoad);

    /**
     * 分发二进制消息给所有插件
     *
     * @param binaryMessage
     */
    void dispatchBinaryMessage(final BinaryMessage binaryMessage);


    /**
     * 获得IRC注册表
     *
     * @return
     */
    Map<String, String> getIrcConverterMap();


    /**
     * 获得IRC全口径注册列表
     *
     * @return
     */
    Map<String, List<PluginClassInfo>> getIrcTypeMap();


    /**
     * 获取所有直播间数据
     */
    void requestAllRoomData();

    /**
     * 分发命令
     *
     * @param convertMessageMap
     */
    void dispatchIrcMessage(Map<String, String> convertMessageMap);

    /**
     * 设置是否连接IRC
     *
     * @param ircConnected
     */
    void setIrcConnectedStatus(boolean ircConnected);


}
