/*
 * Builds rooms and registers them with RtcBridge, choosing between an engine room, which owns its
 * own EngineWrapper, and a channel room, which is a ChannelWrapper over the bridge's shared
 * engine. obtainRoom picks the path from engineConfigMap: a tag listed there gets an engine room,
 * and any other tag gets a channel room. The channel path first makes sure an engine exists by
 * building an untagged engine room. A later listed tag can then reuse that engine room through
 * setToken instead of creating a second engine. Example: obtainRoom("sub", …) with an empty bridge
 * first creates an untagged engine room, then returns a channel room on that engine.
 */
package com.evrirex.base.live.rtc.core.room;

import android.content.Context;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.live.rtc.core.RtcType;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.core.wrapper.ChannelWrapper;
import com.evrirex.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.base.live.rtc.core.wrapper.IRoomImpl;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.RtcEventHandler;

import java.util.Map;

public class RoomBuilder {

    private final Context mContext;
    private final RtcBridge rtcBridge;
    private final ILiveRoomProvider mLiveRoomProvider;

    private Map<String, RtcType> engineConfigMap;

    public RoomBuilder(Context context, RtcBridge rtcBridge, ILiveRoomProvider liveRoomProvider) {
        // The application context is stored because the engine wrappers built from it can outlive
        // any single Activity.
        this.mContext = context.getApplicationContext();
        this.rtcBridge = rtcBridge;
        this.mLiveRoomProvider = liveRoomProvider;
    }

    @Deprecated
    public void setEngineConfigMap(Map<String, RtcType> map) {
        this.engineConfigMap = map;
    }

    public <T extends UserRTCStatus> RtcRoom obtainRoom(String tag, String token, Class<T> clazz, RoomListener roomListener) {
        RtcRoom rtcRoom;
        if (engineConfigMap != null && engineConfigMap.containsKey(tag)) {
            // A new engine is built when there is no current engine room, or when the current one
            // already has a tag, because that one is already bound to another room.
            if (rtcBridge.getCurrentEngineRoom() == null || rtcBridge.getCurrentEngineRoom().getTag() != null) {
                rtcRoom = createEngineRoom(tag, token, clazz, roomListener);
            } else {//这是走了创建Engine
                // The current engine room still has a null tag, meaning the channel path created
                // it only to provide an engine, so it is given this tag and token and reported as
                // created here.
                rtcBridge.getCurrentEngineRoom().setToken(tag, token, roomListener);
                rtcRoom = ((RtcRoom) rtcBridge.getCurrentEngineRoom());
                if (rtcRoom != null) {
                    rtcRoom.onRoomCreated(rtcRoom);
                }
            }
        } else {
            // Channel rooms need a shared engine; if none exists, an untagged engine room is
            // created and made current before the channel room is built on it.
            if (rtcBridge.getRtcEngine() == null) {
                RtcRoom engineRoom = createEngineRoom(null, null, GroupClassUserRtcStatus.class, null);
                rtcBridge.setCurrentEngineRoom(engineRoom);
            }
            rtcRoom = createChannelRoom(tag, token, rtcBridge.getRtcEngine(), clazz, roomListener);
        }
        return rtcRoom;
    }

    private <T extends UserRTCStatus> RtcRoom createEngineRoom(String tag, String token, Class<T> clazz, RoomListener roomListener) {
        RtcEventHandler eventHandler = new RtcEventHandler(tag);
        IRoomImpl engineWrapper = new EngineWrapper(this.mContext, eventHandler.rtcEngineEventListener);
        RtcRoom<T> rtcRoom = new RtcRoom<>(tag, token, engineWrapper, rtcBridge, mLiveRoomProvider, eventHandler, clazz, roomListener);
        // Untagged engine rooms skip the creation callback; it fires later, when obtainRoom reuses
        // the room and sets its tag.
        if (tag != null) {
            rtcRoom.onRoomCreated(rtcRoom);
        }
        engineWrapper.setMediaAudioProcessListener(rtcBridge.getRTCAudioProcessHandler().innerListener);
        engineWrapper.setMediaVideoProcessListener(rtcBridge.getRTCVideoProcessHandler().innerListener);
        // The cast assumes the EngineWrapper is itself an RTCEngine; the bridge then records it as
        // the current engine, adds the room to its engine list and makes it the current engine
        // room.
        rtcBridge.setCurrentEngine((RTCEngine) engineWrapper);
        rtcBridge.addEngine(rtcRoom);
        rtcBridge.setCurrentEngineRoom(rtcRoom);
        return rtcRoom;
    }

    private <T extends UserRTCStatus> RtcRoom createChannelRoom(String tag, String token, RTCEngine rtcEngine, Class<T> clazz, RoomListener roomListener) {
        RtcEventHandler eventHandler = new RtcEventHandler(tag);
        ChannelWrapper channelWrapper = new ChannelWrapper(rtcEngine, eventHandler.rtcEngineEventListener);
        RtcRoom<T> rtcRoom = new RtcRoom<>(tag, token, channelWrapper, rtcBridge, mLiveRoomProvider, eventHandler, clazz, roomListener);
        if (tag != null) {
            rtcRoom.onRoomCreated(rtcRoom);
        }
        // Channel rooms are registered with the bridge under their tag; unlike engine rooms, they
        // do not change the current engine or engine room.
        rtcBridge.addChannel(tag, rtcRoom);
        return rtcRoom;
    }
}
