package com.evrirex.base.live.framework.event.msginterface;

import com.evrirex.base.live.framework.event.bean.XesMessage;
import com.evrirex.base.live.framework.event.bean.XesMessageResult;

/**
 * 消息的接收者。
 */
public interface IMessageReceiver {

    /**
     * 获取消息接收者的名字。
     */
    String getName();

    /**
     * 响应消息的接口函数。
     *
     * @param message 被发送的消息。
     */
    XesMessageResult onMessage(XesMessage message);

}
