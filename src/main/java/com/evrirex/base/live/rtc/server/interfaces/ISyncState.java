/*
 * Shared string keys: the event-bus id, the sync_state data type and the rtcStateChange payload
 * key, which SyncStateActionBridge posts together.
 */
package com.evrirex.base.live.rtc.server.interfaces;

/**
 * 用户同步状态，业务之间同步
 */

public interface ISyncState {

    public static final String EVENT_ID = "sync_state_event";

    /**
     * rtc状态变化
     */
    public static final String rtcStateChange = "rtcStateChange";


    //数据内部同步
    public static final String sync_state = "sync_state";


}
