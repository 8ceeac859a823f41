package com.evrirex.base.live.framework.event.msginterface;

import com.evrirex.base.live.framework.event.bean.XesMessage;
import com.evrirex.base.live.framework.event.bean.XesMessageResult;

/**
 * 消息返回值的回调接口
 */
public interface IMessageCallback {

    /**
     * 消息返回值回调函数。
     *
     * @param message       被发送的消息。
     * @param messageResult 消息的返回值。
     */
    void onMessageCallback(XesMessage message, XesMessageResult messageResult);

}
