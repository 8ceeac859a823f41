package com.evrirex.base.live.framework.event.msginterface;

import com.evrirex.base.live.framework.event.bean.XesMessage;
import com.evrirex.base.live.framework.event.bean.XesMessageResult;

/**
 * 消息总线，用于消息的注册、发送。
 */
public interface IXesMessageBus {

    /**
     * 注册一个对象为消息接收者。
     *
     * @param receiver 消息的受者
     */
    void registerMessageListener(IMessageReceiver receiver);

    /**
     * 删除消息的接受者。
     *
     * @param name 消息接收者的名字
     */
    void unregisterMessageListener(String name);

    /**
     * 向接收者发送一个消息。
     *
     * @param message 发送的消息
     * @return 消息的返回值
     */
    XesMessageResult sendMessage(XesMessage message);

    /**
     * 向接收者发送一个消息。
     *
     * @param message  发送的消息
     * @param callback 消息的回调
     */
    void sendMessage(XesMessage message, IMessageCallback callback);

    /**
     * 给所有接收者发送相同的消息。
     *
     * @param message 发送的消息
     */
    void sendMessageAll(XesMessage message);

}
