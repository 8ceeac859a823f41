/*
 * Abstract contract for an RTC session controller: subclasses join, switch and destroy rooms, set
 * the role and strategy, control remote audio and video streams, volume and rendering, relay
 * media, detect silence and apply per-student commands. The only concrete behavior is the
 * user-status lookup, which goes through the live-room provider's RTC bridge using the subclass's
 * business tag. Commands arrive as IRtcCommandState beans, one at a time or as a list, and
 * executeCommand takes a student id with an int command code.
 */
package com.evrirex.base.live.rtc.server.interfaces;

import android.content.Context;
import android.view.SurfaceView;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.constants.RtcCommand;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;

import java.util.HashMap;
import java.util.List;

public abstract class RtcServer {
    //1v6小组群聊表示
    protected static final String GROUPCLASS_1V6 = "1v6_main_class";
    //3v3小组群聊表示
    protected static final String GROUPCLASS_3V3 = "3v3_main_class";

    /**
     * getUserRtcStatus passes this tag to the bridge as the lookup scope, so a subclass must
     * assign it before that call.
     */
    protected String rtcBusinessTag;

    /**
     * Dereferenced, together with its RTC bridge, by getUserRtcStatus, so it must be non-null by
     * then.
     */
    protected ILiveRoomProvider mLiveRoomProvider;

    /**
     * Synchronized on this instance, so concurrent status lookups run one at a time; the bridge is
     * asked to return the status as a GroupClassUserRtcStatus for the given student id.
     */
    public synchronized GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, stuId,GroupClassUserRtcStatus.class);
    }

    public abstract void addVMListener(ViewModelListener viewModelListener);

    /**
     * 销毁整个Rtc Room
     */
    public abstract void destroyTargetRoom();

    /**
     * Declared beside destroyTargetRoom and destroy; how far each teardown reaches is up to the
     * implementation.
     */
    public abstract void destroyRtcRoom();

    /**
     * 设置RTC 身份,观察者or 广播者
     *
     * @param role
     */
    public abstract void setRole(RTCEngine.RTCRole role);

    /**
     * 使用RTCStrategy
     *
     * @param strategy
     */
    public abstract void setupStrategy(Context context, BaseStrategy strategy);

    /**
     * 连接进行二级群token的请求,以及rtc login
     *
     * @param properties
     */
    public abstract void setActive(boolean properties);

    /**
     * 进入RTC Room 所需信息 brandId & 老师状态
     *
     * @param joinRTC
     */
    public abstract void joinRoom(boolean joinRTC);

    /**
     * 切换小组 roomId && token
     *
     * @param token
     */
    public abstract void joinTargetRoom(String room, String token, IGroupProvider groupProvider, HashMap<Long, GroupClassUserRtcStatus> rtcStatus);

    /**
     * 获取RegisterMediaRelay ，支持在JSBridge进行调用
     */
    public abstract void startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration relayConfiguration);

    /**
     * Counterpart to startChannelMediaRelay.
     */
    public abstract void unRegisterMediaRelay();

    /**
     * 调整远端用户音量
     *
     * @param volume
     */
    public abstract void setRemoteVolume(long uid, int volume);

    /**
     * 是否接收音视频流状态
     *
     * @param showLocalVideo
     */
    @Deprecated
    public abstract void enableVideoNetStream(long uid, boolean showLocalVideo);

    /**
     * Overload that adds a third flag to the two-argument video form; the audio overload below has
     * the same shape.
     */
    @Deprecated
    public abstract void enableVideoNetStream(long uid, boolean showLocalVideo, boolean enableAudioNetStream);

    @Deprecated
    public abstract void enableAudioNetStream(long uid, boolean showLocalVideo);

    @Deprecated
    public abstract void enableAudioNetStream(long uid, boolean showLocalVideo, boolean enableAudioNetStream);

    /**
     * 根据用户状态判断是否接流
     */
    public abstract void enablePushOnly(long uid, boolean enablePushOnly);

    /**
     * 根据uid 获取View
     *
     * @param uid
     * @return
     */
    public abstract SurfaceView obtainRendererView(long uid);

    /**
     * Takes the microphone state as a plain int; implementations define its values.
     */
    public abstract void syncMicState(int micState);

    /**
     * Takes a silence duration, a check period in milliseconds and the listener to notify.
     */
    public abstract void startSilenceDetection(final long silenceDuration, long checkTimeDurationMillis, SilenceListener silenceListener);

    /**
     * 所有用户静音
     *
     * @param mutedAudio
     */
    public abstract void muteAllRemoteAudio(boolean mutedAudio);

    public abstract void muteAllRemoteVideo(boolean mutedVideo);

    /**
     * 设置远端视频渲染模式
     *
     * @param uid
     * @param renderMode
     */
    public abstract void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode renderMode);

    /**
     * 同步roomState,
     * <p>
     * 如果没有初始化，缓存指令
     * <p>
     * 如果初始化，执行指令
     */
    public abstract void executeUserAction(long courseWareId, boolean isTeach);

    /**
     * Same as the two-argument form, plus an ignoreLocal flag.
     */
    public abstract void executeUserAction(long courseWareId, boolean isTeach, boolean ignoreLocal);

    /**
     * The single and list overloads take the same bean type, so a list can be handled element by
     * element or as a whole.
     */
    public abstract void handleCommand(IRtcCommandState command);

    public abstract void handleCommand(List<IRtcCommandState> commandStateList);

    /**
     * Stores a command rather than applying it; handleAllCommand is a separate entry point taking
     * one bean.
     */
    public abstract void saveCommand(IRtcCommandState command);

    public abstract void handleAllCommand(IRtcCommandState commandState);

    /**
     * The RtcCommand annotation limits command to that annotation's int constants.
     */
    public abstract void executeCommand(long stuId, @RtcCommand int command);

    /**
     * Gives callers the provider that supplies tokens and group ids.
     */
    public abstract IGroupProvider getGroupProvider();

    public abstract void destroy();

}
