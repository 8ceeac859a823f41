/*
 * Observer interface that receives each BinaryMessage delivered to registered subscribers.
 */
package com.evrirex.base.live.framework.irc.interfaces;

import com.evrirex.base.live.framework.irc.entity.BinaryMessage;

public interface BinaryMessageCallback {

    /**
     * 自定义消息订阅回调
     * 订阅 addBinaryMessageCallback
     *
     * @param binaryMessage
     */
    void onBinaryMessage(BinaryMessage binaryMessage);
}
