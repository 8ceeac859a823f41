/*
 * Declares what a plugin driver exposes to the H5 page, such as room info, back handling, notices,
 * event dispatch, message-type registration and exiting the room. OperationH5BllAbs opens a page
 * only for drivers that implement it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import java.util.Map;

/**
 * 提供LiveInfo
 */
public interface ILiveInfoProvider {

    String EVENT_KEY_EXIT_ROOM = "com.garrora.liveroom.event.exitRoom";

    String getLiveRoomInfo();

    String getChatRegionRect();

    boolean interceptBackEvent();

    void sendNotice(String[] dst, String data);

    int getScreenDirection();

    int getDuration();

    int getAcquiredCoins();

    void dispatchLiveRoomEventToNativeModule(String data);

    boolean floatWindowEnable();

    void registerMsgTypes(String[] dataMsgType);

    void takeControlWithEvents(Map<String, String> events);

    void exitLiveRoom();
}
