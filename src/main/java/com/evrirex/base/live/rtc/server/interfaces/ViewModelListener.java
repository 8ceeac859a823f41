package com.evrirex.base.live.rtc.server.interfaces;

import com.evrirex.base.live.rtc.core.room.IRtcRoom;

/**
 * rtc把基础数据发给vmgroup
 */

public interface ViewModelListener {

    /**
     * 进入 RTC 房间的回调
     * <p>
     * <p>
     * 本地用户成功加入了房间时，触发该回调。
     *
     * @param rtcRoom  加入的 IRtcRoom。
     * @param duration 加入房间耗时
     */
    void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int duration);

    /**
     * 创建房间的回调
     *
     * @param IRtcRoom
     */
    void rtcRoomCreate(IRtcRoom IRtcRoom);

    /**
     * Abstract, unlike the uid callbacks below. Those default to no-ops, so implementers override
     * only the ones they need.
     */
    void invalidate(ViewType viewType, long uid);

    /**
     * 本地音量
     *
     * @param uid
     * @param volume
     */
    void speakVolume(long uid, int volume);


    /**
     * 同步本地用户的 RTC Uid。
     * <p>
     * 推流用户成功加入房间，并获取音视频流信息后，触发该回调。
     * 此后，继续使用该 RTC Uid 加入其他房间，或从其他设备使用相同的 RTC Uid 加入房间，会被拒绝。
     *
     * @param uid 本地用户 ID。
     */
    default void localUserJoinedWithUid(long uid) {
    }


    /**
     * 用户（与本地用户处于同一房间内）的远端主播角色切换到观众时，会收到此回调
     *
     * @param uid
     */
    default void didOfflineOfUid(long uid) {
    }

    default void remoteUserJoinWithUid(long uid) {
    }

    default void remoteFirstVideoRecvWithUid(long uid) {
    }

    default void remoteFirstAudioRecvWithUid(long uid) {
    }

    /**
     * state is passed through as a plain int, and this interface defines no values for it.
     */
    default void onRemoteVideoStateChanged(long uid, int state) {
    }

}
