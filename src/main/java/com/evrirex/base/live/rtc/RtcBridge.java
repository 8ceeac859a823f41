/*
 * Manages the RTC rooms of a live class and the one shared RTCEngine that the current room uses.
 * Rooms are built through RoomBuilder, using a room-id-to-RtcType map read from an asset JSON, and
 * are cached by room id. getRoom reuses a cached room when the token matches and otherwise
 * destroys it and builds a new one. Camera and microphone state follows two occupy sets of tags,
 * which say who wants the device, and two device-busy flags. The monitor, privacy and pause/resume
 * paths turn these into calls on the engine. Camera changes go through enableLocalVideo and
 * muteLocalVideo, which also pass the change on to the registered status listeners.
 */
package com.evrirex.base.live.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.core.RtcType;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.LocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.MuteLocalVideoStatus;
import com.evrirex.base.live.rtc.core.room.RoomBuilder;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.core.room.RtcRoom;
import com.evrirex.base.live.rtc.core.user.StatusCenter;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.data.RTCDatePreprocessor;
import com.evrirex.base.live.rtc.data.RtcDeviceEnum;
import com.evrirex.base.live.rtc.listener.PreprocessorListener;
import com.evrirex.base.live.rtc.listener.RTCAudioProcessHandler;
import com.evrirex.base.live.rtc.listener.RTCVideoProcessHandler;
import com.evrirex.base.live.rtc.listener.RtcGlobalHandler;
import com.evrirex.base.live.rtc.listener.RtcGlobalListener;
import com.evrirex.base.live.rtc.listener.UserStateChangeListener;
import com.evrirex.base.live.rtc.listener.UserStateChangeListenerHandler;
import com.evrirex.base.live.rtc.util.EngineConfigHelper;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * T is only the return type of getUserStatus. As the PreprocessorListener of the
 * RTCDatePreprocessor built in the constructor, the bridge receives captured video frames and
 * passes them to the video process handler.
 */
public class RtcBridge<T extends UserRTCStatus> implements IRtcBridgeProvider, PreprocessorListener {
    /**
     * Rooms keyed by room id, which is also the room's tag. removeRoom looks them up by getTag(),
     * so both must hold the same value.
     */
    private Map<String, RtcRoom> roomMap;
    /**
     * Shared engine owned by the current room. setCurrentEngine(null) and destroy() destroy it.
     * enableLocalVideo dereferences it without a check, so it must be set before that method is
     * called.
     */
    private RTCEngine rtcEngine;
    /**
     * Changed only through addEngine/removeEngine and returned as is by getRTCEngineList, so
     * callers can change it directly.
     */
    private List<RtcRoom> engineList;
    /**
     * Channel mode to room. It is written only by addChannel/removeChannel and is kept apart from
     * roomMap.
     */
    private Map<String, RtcRoom> channelMap;
    private RoomBuilder rtcBuilder;
    /**
     * Owns all per-user RTC status; every status query and change here is delegated to it.
     */
    private StatusCenter statusCenter;
    //是否摄像头设备被占用
    private boolean deviceOccupy_Camera = false;

    /**
     * Tags that currently want the microphone; a non-empty set means audio is in use.
     * Copy-on-write sets keep iteration safe during concurrent add/remove. destroy() sets them to
     * null, so every later occupy check reports false.
     */
    private Set<String> audioOccupySet;
    private Set<String> videoOccupySet;

    //是否麦克风设备被占用
    private boolean deviceOccupy_Mike = false;

    /**
     * Written only by enableAudioOverlay and reset to false by destroy().
     */
    private boolean transferDataAudio = false;
    //当前的本地
    private IRtcRoom currentEngineRoom;

    /**
     * Room id to RtcType. getRoom uses the presence of a key to decide whether replacing that room
     * also drops the current engine.
     */
    private Map<String, RtcType> engineConfigMap;

    private Context mContext;

    private RTCDatePreprocessor mRTCDatePreprocessor;

    /**
     * Observers told of every enableLocalVideo call, in the order they were added. A plain
     * ArrayList, so add/remove must not run during a notification.
     */
    private ArrayList<LocalVideoStatus> localVideoStatuses = new ArrayList<>();
    private ArrayList<MuteLocalVideoStatus> localMuteLocalStatuses = new ArrayList<>();

    private final RTCAudioProcessHandler mRTCAudioProcessHandler;

    private final RTCVideoProcessHandler mRTCVideoProcessHandler;

    private UserStateChangeListenerHandler userStateChangeListenerHandler;
    private final RtcGlobalHandler mRtcGlobalHandler;

    /**
     * The builder is created first and only gets the engine config at the end, after
     * loadEngineConfig has run. Every handler exists before any room can be requested.
     */
    public RtcBridge(Context mContext, ILiveRoomProvider liveRoomProvider, StatusCenter statusCenter) {
        roomMap = new HashMap<>();
        engineList = new ArrayList<>();
        channelMap = new HashMap<>();

        this.mContext = mContext;
        this.rtcBuilder = new RoomBuilder(mContext, this, liveRoomProvider);
        this.statusCenter = statusCenter;
        mRTCAudioProcessHandler = new RTCAudioProcessHandler();

        mRTCVideoProcessHandler = new RTCVideoProcessHandler();

        userStateChangeListenerHandler = new UserStateChangeListenerHandler();

        mRtcGlobalHandler = new RtcGlobalHandler();
        audioOccupySet = new CopyOnWriteArraySet<>();

        videoOccupySet = new CopyOnWriteArraySet<>();
        mRTCDatePreprocessor = new RTCDatePreprocessor(mContext, this);
        engineConfigMap = loadEngineConfig();
        rtcBuilder.setEngineConfigMap(engineConfigMap);

    }

    /**
     * Reads the room-id-to-RtcType map from the app asset rtc_business_config.json.
     */
    private Map<String, RtcType> loadEngineConfig() {
        return EngineConfigHelper.loadFromAsset(mContext, "rtc_business_config.json");
    }

    /**
     * Replaces the bridge's map and the builder's map together so both keep the same config.
     */
    @Deprecated
    public void setEngineConfigMap(Map<String, RtcType> engineConfigMap) {
        this.engineConfigMap = engineConfigMap;
        this.rtcBuilder.setEngineConfigMap(engineConfigMap);
    }

    @Override
    public IRtcRoom getRoom(String roomId, String token, RoomListener roomListener) {
        return getRoom(roomId, token, GroupClassUserRtcStatus.class, roomListener);
    }

    /**
     * Returns null for an empty id or token, or after destroy() has nulled the builder. Example:
     * room "A" is cached with token "t1". A call with "t1" adds the listener and returns the same
     * room. A call with "t2" adds the listener to the old room and destroys it. If "A" is in the
     * config, it also clears the current room and destroys the engine. Then a new room is built,
     * announced and stored under "A".
     */
    @Override
    public IRtcRoom getRoom(String roomId, String token, Class roomUserClass, RoomListener roomListener) {
        //参数校验
        if (!checkParameter(roomId, token)) {
            return null;
        }

        if (roomMap.containsKey(roomId)) {
            RtcRoom exist = roomMap.get(roomId);
            if (exist != null) {
                // The listener is attached before the token check, so a room that is about to be
                // destroyed also receives it.
                exist.addRoomListener(roomListener);
                if (token.equals(exist.getToken())) {
                    return exist;
                }
                exist.destroy();
                // Only rooms named in the engine config give up the current engine when they are
                // replaced; for other rooms the engine is kept.
                if (engineConfigMap != null && engineConfigMap.containsKey(roomId)) {
                    setCurrentEngineRoom(null);
                    setCurrentEngine(null);
                }
            }
        }

        if (null != rtcBuilder) {
            RtcRoom rtcRoom = rtcBuilder.obtainRoom(roomId, token, roomUserClass, roomListener);
            // Global listeners learn of the new room before it is stored in roomMap.
            notifyChange(rtcRoom);
            roomMap.put(roomId, rtcRoom);
            return rtcRoom;
        }
        return null;
    }

    /**
     * Clears the room's tag from both occupy sets and from roomMap. When the last room goes, the
     * current room is cleared and the engine is destroyed through setCurrentEngine(null).
     */
    public void removeRoom(IRtcRoom rtcServiceBase) {
        if (videoOccupySet != null) {
            videoOccupySet.remove(rtcServiceBase.getTag());
        }
        if (audioOccupySet != null) {
            audioOccupySet.remove(rtcServiceBase.getTag());
        }
        if (roomMap != null) {
            roomMap.remove(rtcServiceBase.getTag());

            if (roomMap.size() <= 0) {
                setCurrentEngineRoom(null);
                setCurrentEngine(null);
            }
        }
    }

    /**
     * Returns null for an unknown tag; it never builds a room.
     */
    public RtcRoom getExistRoom(String tag) {
        return roomMap.get(tag);
    }

    @Override
    public T getUserStatus(String tag, long userId, Class clz) {
        return statusCenter.getUserStatus(tag, userId, clz);
    }

    @Override
    public void clearUserAllStatus() {
        statusCenter.clearUserAllStatus();
    }

    /**
     * The userid string is parsed as an int, defaulting to 0 when it is not numeric. The change
     * applies to every status entry of that user. Turning monitoring on adds the role as a video
     * tag and, if the user's video state is non-zero, unmutes the camera and enables it unless the
     * camera is busy. Turning it off removes the role, and the camera is muted and disabled only
     * when no video tag of any kind remains.
     */
    @Override
    public void setMonitor(MonitorRole tag, boolean monitor, String userid) {
        List<Pair<UserRTCStatus, String>> statusList = statusCenter.getUserAllStatus(XesConvertUtils.tryParseInt(userid, 0));
        for (Pair<UserRTCStatus, String> t : statusList) {
            if (monitor) {
                t.first.setMonitor(monitor);
                addVideoOccupy(tag.name());
                if (rtcEngine != null) {
                    //视频在某处停止了，将要打开视频
                    if (t.first.getUserVideoState() != 0) {
                        muteLocalVideo(rtcEngine, false);
                        if (!isDeviceOccupy_Camera()) {
                            enableLocalVideo(true);
                        }
                    }
                }
            } else {
                removeVideoOccupy(tag.name());
                boolean ismonitor = false;
                // The monitor flag stays true while any other MonitorRole still occupies video.
                // Example: with TEACHER and TUTOR set, TEACHER stopping leaves TUTOR, so
                // setMonitor(true) is kept.
                for (MonitorRole role : MonitorRole.values()) {
                    if (videoOccupySet.contains(role.name())) {
                        ismonitor = true;
                        break;
                    }
                }
                t.first.setMonitor(ismonitor);
                // isVideoOccupy counts every tag, including non-role tags, so those also keep the
                // camera on.
                if (!isVideoOccupy() && rtcEngine != null) {
                    muteLocalVideo(rtcEngine, true);
                    enableLocalVideo(false);
                }
            }
        }
    }

    /**
     * Sets the camera directly: true unmutes and enables it, false mutes and disables it. The
     * occupy sets and device flags are not consulted, and nothing happens without an engine.
     */
    @Override
    public void setLegalPrivacy(boolean privacy) {
        //本地变化
        if (privacy) {
            if (rtcEngine != null) {
                muteLocalVideo(rtcEngine, false);
                enableLocalVideo(true);
            }
        } else {
            if (rtcEngine != null) {
                muteLocalVideo(rtcEngine, true);
                enableLocalVideo(false);
            }
        }

    }

    public void addLocalVideoStatus(LocalVideoStatus localVideoStatus) {
        localVideoStatuses.add(localVideoStatus);
    }

    public void removeLocalVideoStatus(LocalVideoStatus localVideoStatus) {
        localVideoStatuses.remove(localVideoStatus);
    }

    public void addMuteLocalVideoStatus(MuteLocalVideoStatus localVideoStatus) {
        localMuteLocalStatuses.add(localVideoStatus);
    }

    public void removeMuteLocalVideoStatus(MuteLocalVideoStatus localVideoStatus) {
        localMuteLocalStatuses.remove(localVideoStatus);
    }

    /**
     * Calls the engine first, then each LocalVideoStatus observer with the same value.
     */
    public void enableLocalVideo(boolean enabled) {
        rtcEngine.enableLocalVideo(enabled);
        for (int i = 0; i < localVideoStatuses.size(); i++) {
            localVideoStatuses.get(i).enableLocalVideo(enabled);
        }
    }

    /**
     * Observers are told before the engine call. The result is the code from the engine passed in,
     * which is not necessarily the rtcEngine field.
     */
    public int muteLocalVideo(RTCEngine rtcEngine, boolean muteLocalVideo) {
        for (int i = 0; i < localMuteLocalStatuses.size(); i++) {
            localMuteLocalStatuses.get(i).muteLocalVideo(muteLocalVideo);
        }
        return rtcEngine.muteLocalVideo(muteLocalVideo);
    }

    /**
     * Only the TEACHER and TUTOR roles count here; this is false once destroy() has nulled the
     * set.
     */
    @Override
    public boolean isTeacherMonitor() {
        return videoOccupySet != null
                && (videoOccupySet.contains(MonitorRole.TEACHER.name())
                || videoOccupySet.contains(MonitorRole.TUTOR.name()));
    }

    /**
     * The teacher-mute field is set to 1 when video is allowed (disable false) and 0 when it is
     * disabled. The current room's video stream for the user is enabled to match once for each
     * status entry.
     */
    @Override
    public void disableUserVideo(MonitorRole tag, long userId, boolean disable) {
        List<Pair<UserRTCStatus, String>> statusList = statusCenter.getUserAllStatus(userId);
        for (Pair<UserRTCStatus, String> t : statusList) {
            t.first.setTeacherMuteVideo(!disable ? 1 : 0);
            if (getCurrentEngineRoom() != null) {
                getCurrentEngineRoom().enableVideoNetStream(userId, !disable);
            }
        }
    }

    /**
     * Same mapping as disableUserVideo, applied to the audio field and the audio stream.
     */
    @Override
    public void disableUserAudio(MonitorRole tag, long userId, boolean disable) {
        List<Pair<UserRTCStatus, String>> statusList = statusCenter.getUserAllStatus(userId);
        for (Pair<UserRTCStatus, String> t : statusList) {
            t.first.setTeacherMuteAudio(!disable ? 1 : 0);
            if (getCurrentEngineRoom() != null) {
                getCurrentEngineRoom().enableAudioNetStream(userId, !disable);
            }
        }
    }


    /**
     * Generic over its own T, separate from the class's T, so callers choose the status class per
     * call.
     */
    @Override
    public <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String tag, Class<T> clz) {
        return statusCenter.getAllUserStatus(tag, clz);
    }

    /**
     * Only stores the flag; the write is skipped when the value is unchanged.
     */
    public void enableAudioOverlay(boolean enable) {
        if (transferDataAudio != enable) {
            transferDataAudio = enable;
        }
    }

    /**
     * Passes the room to every registered global listener through the handler's inner listener.
     */
    public void notifyChange(IRtcRoom currentEngineRoom) {

        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.innerListener.onNotifyEngineChange(currentEngineRoom);
        }
    }

    /**
     * @return rtc引擎
     */
    @Deprecated
    public RTCEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * @return RTc引擎列表
     */
    public List<RtcRoom> getRTCEngineList() {
        return this.engineList;
    }

    /**
     * 获取所有频道
     */
    public Map<String, RtcRoom> getChannelMap() {
        return channelMap;
    }

    /**
     * 添加频道
     */
    public void addChannel(String mode, RtcRoom rtcServiceBase) {
        channelMap.put(mode, rtcServiceBase);
    }

    /**
     * 移除频道
     */
    public void removeChannel(String mode) {
        channelMap.remove(mode);
    }

    /**
     * 添加rtc引擎
     */
    public void addEngine(RtcRoom iataBaseEngine) {
        engineList.add(iataBaseEngine);
    }

    /**
     * 设置当前rtc引擎，传入null时销毁原引擎
     */
    public void setCurrentEngine(RTCEngine iataBaseEngine) {

        if (rtcEngine != null && iataBaseEngine == null) {
            rtcEngine.destory();
        }
        this.rtcEngine = iataBaseEngine;
    }

    public void removeEngine(RtcRoom iataBaseEngine) {
        engineList.remove(iataBaseEngine);
    }

    @Override
    public IRtcRoom getCurrentEngineRoom() {
        return currentEngineRoom;
    }

    public void setCurrentEngineRoom(IRtcRoom currentEngine) {
        this.currentEngineRoom = currentEngine;
    }

    /**
     * Broadcasts a user's video change to state listeners with type "type_video"; it becomes a
     * no-op after destroy().
     */
    @Override
    public void userVideoNotify(long uid, boolean enable) {
        if (userStateChangeListenerHandler != null) {
            userStateChangeListenerHandler.innerListener.onUserForwardlyChange(uid
                    , "type_video", enable);
        }
    }

    @Override
    public void userAudioNotify(long uid, boolean enable) {
        if (userStateChangeListenerHandler != null) {
            userStateChangeListenerHandler.innerListener.onUserForwardlyChange(uid
                    , "type_audio", enable);
        }
    }

    /**
     * Assumes the current room is an RtcRoom and casts it. Returns -1 when there is no current
     * room; otherwise returns the room's own result.
     */
    @Override
    public int startPlayMusic(String filepath, boolean replace, boolean loopback, int loopcount) {
        if (getCurrentEngineRoom() != null) {
            return ((RtcRoom) getCurrentEngineRoom()).startPlayMusic(filepath, replace, loopback, loopcount);
        }
        return -1;
    }

    /**
     * 校验参数
     *
     * @param roomId 房间号
     * @param token  房间令牌
     */
    private boolean checkParameter(String roomId, String token) {

        // TextUtils.isEmpty treats null and "" alike, so either one rejects the request.
        return !(TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token));
    }

    public RTCVideoProcessHandler getRTCVideoProcessHandler() {
        return mRTCVideoProcessHandler;
    }

    public RTCAudioProcessHandler getRTCAudioProcessHandler() {
        return mRTCAudioProcessHandler;
    }

    @Override
    public void addMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess mediaVideoProcess) {

        if (mRTCVideoProcessHandler != null) {
            mRTCVideoProcessHandler.addEventHandler(mediaVideoProcess);
        }
    }

    @Override
    public void removeMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess mediaVideoProcess) {


        if (mRTCVideoProcessHandler != null) {
            mRTCVideoProcessHandler.removeEventHandler(mediaVideoProcess);
        }
    }

    /**
     * Passes each captured frame to every IRTCMediaVideoProcess registered through
     * addMediaVideoProcessListener.
     */
    @Override
    public void didCapturedVideoData(RTCEngine.RTCVideoData rtcVideoData) {
        mRTCVideoProcessHandler.didCapturedVideoData(rtcVideoData);
    }

    @Override
    public void onDatePrepare(byte[] data, int id) {


    }

    @Override
    public void addMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess mediaAudioProcess) {

        if (mRTCAudioProcessHandler != null) {
            mRTCAudioProcessHandler.addEventHandler(mediaAudioProcess);
        }
    }

    @Override
    public void removeMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess mediaAudioProcess) {
        if (mRTCAudioProcessHandler != null) {
            mRTCAudioProcessHandler.removeEventHandler(mediaAudioProcess);
        }
    }

    @Override
    public void addGlobalListener(RtcGlobalListener rtcGlobalListener) {
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.addListener(rtcGlobalListener);
        }
    }

    @Override
    public void removeGlobalListener(RtcGlobalListener rtcGlobalListener) {
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.removeListener(rtcGlobalListener);
        }
    }

    /**
     * A null listener is ignored, and after destroy() the handler is null, so both add and remove
     * do nothing.
     */
    @Override
    public void removeStateChangeListener(UserStateChangeListener userStateChangeListener) {
        if (userStateChangeListenerHandler != null && userStateChangeListener != null) {
            userStateChangeListenerHandler.removeListener(userStateChangeListener);
        }
    }

    @Override
    public void addStateChangeListener(UserStateChangeListener userStateChangeListener) {
        if (userStateChangeListenerHandler != null && userStateChangeListener != null) {
            userStateChangeListenerHandler.addListener(userStateChangeListener);
        }
    }


    /**
     * True while any tag wants the microphone; false after destroy().
     */
    @Override
    public boolean isAudioOccupy() {
        return audioOccupySet != null
                && audioOccupySet.size() > 0;
    }

    @Override
    public boolean isVideoOccupy() {
        return videoOccupySet != null
                && videoOccupySet.size() > 0;
    }


    public boolean isDeviceOccupy_Camera() {
        return deviceOccupy_Camera;
    }

    public boolean isDeviceOccupy_Mike() {
        return deviceOccupy_Mike;
    }

    /**
     * Records that another user of the device holds the camera or mike. CAMERA and MIKE are the
     * only values acted on, and the flags gate setMonitor and onResume.
     */
    @Override
    public void deviceOccupy(RtcDeviceEnum type, boolean occupy) {
        if (RtcDeviceEnum.CAMERA.equals(type)) {
            deviceOccupy_Camera = occupy;
        } else if (RtcDeviceEnum.MIKE.equals(type)) {
            deviceOccupy_Mike = occupy;
        }
    }

    /**
     * Turns off camera and microphone and marks the app as in the background. The occupy sets are
     * left as they are, so onResume can restore the same state.
     */
    public void onPause() {
        if (rtcEngine != null) {
            enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
            rtcEngine.setAppState(RTCEngine.RTCAppState.APP_STATE_BACKGROUND);
        }
    }

    /**
     * Restores each device only if some tag wants it and it is not busy elsewhere. Example: video
     * tags present but camera busy means the camera stays off while the mic may come back. The
     * foreground state is set in every case.
     */
    public void onResume() {
        if (rtcEngine == null) {
            return;
        }
        if (!isDeviceOccupy_Camera() && isVideoOccupy()) {
            enableLocalVideo(true);
        }
        if (!isDeviceOccupy_Mike() && isAudioOccupy()) {
            rtcEngine.enableLocalAudio(true);
        }
        rtcEngine.setAppState(RTCEngine.RTCAppState.APP_STATE_FOREGROUND);
    }

    /**
     * Starts relaying on the shared engine with the given config; nothing happens without an
     * engine.
     */
    @Override
    public void registerMediaRelay(IRtcRoom teacherRoom, RTCEngine.RTCChannelMediaRelayConfiguration source) {
        if (rtcEngine != null) {

            rtcEngine.startChannelMediaRelay(source);
        }
    }

    @Override
    public void unRegisterMediaRelay(IRtcRoom groupRoom) {
        if (rtcEngine != null) {

            rtcEngine.stopChannelMediaRelay();
        }
    }

    /**
     * The builder is nulled first so getRoom returns null from now on. The engine is destroyed and
     * nulled before the rooms, so a setCurrentEngine(null) reached while rooms are destroyed does
     * not destroy it again. Listener handlers are emptied and the occupy sets are nulled, so later
     * add/remove calls do nothing.
     */
    public void destroy() {
        rtcBuilder = null;
        if (rtcEngine != null) {
            rtcEngine.destory();
            rtcEngine = null;
        }
        if (null != mRTCAudioProcessHandler) {
            mRTCAudioProcessHandler.removeAll();
        }
        if (null != mRTCVideoProcessHandler) {
            mRTCVideoProcessHandler.removeAll();
        }
        if (null != userStateChangeListenerHandler) {
            userStateChangeListenerHandler.removeAll();
            userStateChangeListenerHandler = null;
        }
        if (null != mRTCDatePreprocessor) {
            mRTCDatePreprocessor.release();
            mRTCDatePreprocessor = null;
        }
        if (null != videoOccupySet) {
            videoOccupySet.clear();
            videoOccupySet = null;
        }
        if (null != audioOccupySet) {
            audioOccupySet.clear();
            audioOccupySet = null;
        }
        if (null != mRtcGlobalHandler) {
            mRtcGlobalHandler.removeAll();
        }
        mRTCDatePreprocessor = null;
        destroyAllRoom();
        if (statusCenter != null) {
            clearUserAllStatus();
        }
        mContext = null;
        transferDataAudio = false;
    }

    private void destroyAllRoom() {
        // 遍历副本，销毁房间时可能会修改roomMap
        Map<String, RtcRoom> roomMapCopy = new HashMap<>(roomMap);
        Iterator<Map.Entry<String, RtcRoom>> iterator = roomMapCopy.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RtcRoom> stringIataRoomEntry = iterator.next();
            RtcRoom room = stringIataRoomEntry.getValue();
            room.destroy();
        }
        // Drops every entry, including any that destroying a room did not remove.
        roomMap.clear();
    }


    /**
     * Set semantics: adding the same tag twice leaves one entry, so a single removeVideoOccupy
     * clears it.
     */
    public void addVideoOccupy(String tag) {
        if (videoOccupySet != null) {
            videoOccupySet.add(tag);
        }
    }

    public void removeVideoOccupy(String tag) {
        if (videoOccupySet != null) {
            videoOccupySet.remove(tag);
        }
    }

    /**
     * Same as addVideoOccupy for the microphone set; a no-op after destroy().
     */
    public void addAudioOccupy(String tag) {
        if (audioOccupySet != null) {
            audioOccupySet.add(tag);
        }
    }

    public void removeAudioOccupy(String tag) {
        if (audioOccupySet != null) {
            audioOccupySet.remove(tag);
        }
    }
}
