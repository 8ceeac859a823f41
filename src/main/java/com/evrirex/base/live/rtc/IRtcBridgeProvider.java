package com.evrirex.base.live.rtc;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.data.RtcDeviceEnum;
import com.evrirex.base.live.rtc.listener.RtcGlobalListener;
import com.evrirex.base.live.rtc.listener.UserStateChangeListener;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 定义rtc调用的接口
 * 需要实体类继承该接口进行实现功能
 */
public interface IRtcBridgeProvider {

    /**
     * 获取当前 RTC 阶段的房间
     * @param classId 房间号
     * @param roomId 房间名称
     * @param roomListener 房间管理监听
     */
    IRtcRoom getRoom(String classId, String roomId, RoomListener roomListener);

    /**
     * 获取当前 RTC 阶段的房间
     * @param classId 班级id
     * @param roomId 阶段name
     * @param userClass 用户状态类型
     * @param roomListener 监听
     */
    @Nullable
    <T extends UserRTCStatus> IRtcRoom getRoom(String classId, String roomId, Class<T> userClass, RoomListener roomListener);

    /**
     * Takes no classId or roomId. The getRoom overloads pick the room explicitly.
     */
    @Deprecated
    IRtcRoom getCurrentEngineRoom();

    /**
     * 直播设备状态占用
     */
    void deviceOccupy(RtcDeviceEnum rtcDeviceEnum, boolean occupy);

    /**
     * 获取所有用户和老师的状态信息
     * @param classId  班级id
     * @return key userId
     */
    <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String classId, Class<T> userClass);

    /**
     * 获取教师或学生的状态
     */
    <T extends UserRTCStatus> T getUserStatus(String classId, long userId, Class<T> userClass);

    /**
     *
     * 禁用/解禁视频
     *
     * @param monitor 老师/课助
     * @param userId  用户id
     * @param enable  true:开启视频 false:关闭视频
     */
    @Deprecated
    void disableUserVideo(MonitorRole monitor, long userId, boolean enable);

    /**
     * 禁用/解禁音频
     *
     * @param monitor 老师/课助
     * @param userId  用户id
     * @param enable  true:开启音频 false:关闭音频
     */
    void disableUserAudio(MonitorRole monitor, long userId, boolean enable);

    /** 监听设备状态占用情况
     *
     * @param monitor  角色类型
     * @param enable  true:监听老师 false:监听课助
     * @param channel 音视频频道号
     */
    void setMonitor(MonitorRole monitor, boolean enable, String channel);

    /**
     * 音频设备是否被占用
     */
    boolean isAudioOccupy();

    /**
     * 视频设备是否被占用
     */
    boolean isVideoOccupy();

    /**
     * 获取是否监听老师的状态
     */
    boolean isTeacherMonitor();

    /**
     * RTC 内部日志保护配置
     */
    void setLegalPrivacy(boolean isPrivacy);

    /**
     * 清空设备占用 状态
     */
    void clearUserAllStatus();

    /**
     * 添加全局监听
     */
    void addGlobalListener(RtcGlobalListener rtcGlobalListener);

    /**
     * 移除全局监听
     */
    void removeGlobalListener(RtcGlobalListener rtcGlobalListener);

    /**
     * 添加用户音视频信号状态监听
     */
    void addStateChangeListener(UserStateChangeListener stateChangeListener);

    /**
     * 移除用户音视频信号状态监听
     */
    void removeStateChangeListener(UserStateChangeListener stateChangeListener);

    /**
     * 用户音频状态更新
     */
    void userAudioNotify(long userId, boolean isOpen);

    /**
     * 用户视频状态更新
     */
    void userVideoNotify(long userId, boolean isOpen);

    /**
     * Hands one captured video frame to the bridge, next to the video process listeners below.
     */
    void didCapturedVideoData(RTCEngine.RTCVideoData videoData);

    /**
     * Each add has a matching remove taking the same listener type. Pass the same instance to
     * both.
     */
    void addMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess processListener);

    void removeMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess processListener);

    /**
     * Audio counterpart of the video process listener pair above. Pass the same instance to add
     * and remove.
     */
    void addMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess processListener);

    void removeMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess processListener);

    /**
     * The int result and the recordPlay value are passed through as the implementation defines
     * them. This interface gives them no fixed meaning.
     */
    int startPlayMusic(String url, boolean play, boolean mute, int recordPlay);

    /**
     * Sets up media relay for one room with the given configuration.
     */
    void registerMediaRelay(IRtcRoom room, RTCEngine.RTCChannelMediaRelayConfiguration relayConfiguration);

    /**
     * Takes only the room, so the room is the key that identifies which relay to stop.
     */
    void unRegisterMediaRelay(IRtcRoom room);
}
