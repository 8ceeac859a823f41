package com.evrirex.base.live.framework.irc.interfaces;

import java.util.List;

/**
 * IRC operations exposed to plugins: channel, peer and notice sends that return a success flag,
 * binary message subscription, and history pulls whose order flag comes back in
 * BinaryMessage.order. joinChildRooms returns the number of rooms admitted, not a success flag.
 */
public interface IircControllerProvider {

    /**
     * 发送id消息
     *
     * @param msgContent
     * @return
     */
    boolean sendMessage(String msgContent);

    /**
     * 发送+msgKey的消息
     *
     * @param key
     * @param msgContent
     * @return
     */
    boolean sendMessage(String key, String msgContent);

    /**
     * 私聊发送
     *
     * @param userId
     * @param msgContent
     * @param fromType
     * @return
     */
    boolean sendPeerMessage(String userId, String msgContent, int fromType);

    /**
     * @param userIdList
     * @param msgContent
     * @param fromType
     * @return
     */
    boolean sendPeerMessage(String[] userIdList, String msgContent, int fromType);

    /**
     * 主讲教师通知频道
     *
     * @param message
     * @return
     */
    boolean sendNoticeToMain(String message);

    /**
     * 学管通知频道
     *
     * @param message
     * @return
     */
    boolean sendNoticeToCounselor(String message);

    /**
     * 添加订阅binaryMessage观察者
     *
     * @param binaryMessageCallback
     */
    void addBinaryMessageCallback(BinaryMessageCallback binaryMessageCallback);

    /**
     * 移除订阅binaryMessage观察者
     *
     * @param binaryMessageCallback
     */
    void removeBinaryMessageCallback(BinaryMessageCallback binaryMessageCallback);

    /**
     * 拉取历史记录
     */
    void requestHistoryBinaryMessage(String key, final long msgId, final boolean order);

    /**
     * 拉取历史记录
     */
    void requestHistoryBinaryMessage(String key, final long msgId, final boolean order, int bizType);


    /**
     * 获取被成功允许加入的子房间数量
     *
     * @param childRoomIds
     * @return
     */
    int joinChildRooms(List<String> childRoomIds);

    /**
     * 分发一条IRC消息
     *
     * @param from
     * @param key
     * @param content
     */
    void testDispatchIrcMessage(String from, String key, String content);


}
