/*
 * Coordinates two TeamRtcServer instances. The origin is created by joinRoom, handles the local
 * student and forwards each event it reports to the single viewModelListener. The target is
 * created by joinTargetRoom, joins with the camera off, tracks remote students' join and video
 * state through rtcUidMap, and starts a media relay on the origin once it has joined. Calls that
 * take a student id go to the origin when the id equals myStuId and to the target otherwise.
 * addVMListener must run before the origin reports events, and joinRoom before the target's join
 * succeeds, since both listeners use those fields without null checks.
 */
package com.evrirex.base.live.rtc.server;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.constants.RtcCommand;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomRtcServer extends RtcServer {
    private String business;
    private IGroupProvider mOriginGroupProvider;
    private BaseLivePluginDriver mDriver;
    /**
     * Created by joinRoom; receives the calls made for myStuId.
     */
    private TeamRtcServer mOriginServer;
    /**
     * Null until joinTargetRoom, so calls for other students do nothing before then.
     */
    private TeamRtcServer mTargetServer;
    /**
     * Holds one listener; a later addVMListener replaces it.
     */
    private ViewModelListener viewModelListener;
    /**
     * Caller's status map from joinTargetRoom; while it is null, getUid and getRtcUid return 0.
     */
    private HashMap<Long, GroupClassUserRtcStatus> rtcUidMap;
    /**
     * Local student id parsed from user info, with 0 as the fallback; the routing checks compare
     * against it.
     */
    private long myStuId;

    public RoomRtcServer(String business, String eventIdRoot,
                         IGroupProvider groupProvider,
                         ILiveRoomProvider liveRoomProvider,
                         BaseLivePluginDriver driver) {
        this.business = business;
        rtcBusinessTag = eventIdRoot;
        mOriginGroupProvider = groupProvider;
        mLiveRoomProvider = liveRoomProvider;
        mDriver = driver;
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
    }

    /**
     * Creates the origin as business plus _origin with the same event tag and passes each of its
     * callbacks straight to viewModelListener.
     */
    @Override
    public void joinRoom(boolean openCamera) {
        mOriginServer = new TeamRtcServer(business + "_origin", rtcBusinessTag, mOriginGroupProvider, mLiveRoomProvider, mDriver);
        mOriginServer.addVMListener(new ViewModelListener() {
            @Override
            public void rtcRoomCreate(IRtcRoom rtcRoom) {
                viewModelListener.rtcRoomCreate(rtcRoom);
            }
    
            @Override
            public void rtcRoomJoinOnSuccess(IRtcRoom module, int uid) {
                viewModelListener.rtcRoomJoinOnSuccess(module, uid);
            }
    
            @Override
            public void localUserJoinedWithUid(long rtcUid) {
                viewModelListener.localUserJoinedWithUid(rtcUid);
            }
    
            @Override
            public void remoteUserJoinWithUid(long rtcUid) {
                viewModelListener.remoteUserJoinWithUid(rtcUid);
            }
            
            @Override
            public void didOfflineOfUid(long rtcUid) {
                viewModelListener.didOfflineOfUid(rtcUid);
            }
            
            @Override
            public void remoteFirstVideoRecvWithUid(long rtcUid) {
                viewModelListener.remoteFirstVideoRecvWithUid(rtcUid);
            }
            
            @Override
            public void remoteFirstAudioRecvWithUid(long rtcUid) {
                viewModelListener.remoteFirstAudioRecvWithUid(rtcUid);
            }
            
            @Override
            public void speakVolume(long rtcUid, int volume) {
                viewModelListener.speakVolume(rtcUid, volume);
            }
            
            @Override
            public void invalidate(ViewType viewType, long rtcUid) {
                viewModelListener.invalidate(viewType, rtcUid);
            }
        });
        mOriginServer.joinRoom(openCamera);
    }
    
    @Override
    public void addVMListener(ViewModelListener vmListener) {
        viewModelListener = vmListener;
    }
    
    @Override
    public void enableVideoNetStream(long stuId, boolean enable) {
        enableVideoNetStream(stuId, enable, false);
    }
    
    /**
     * A myStuId call goes to the origin, and any other id goes to the target unchanged. Nothing
     * happens when the chosen server does not exist yet. The two-argument overload passes
     * stopBgMusic as false.
     */
    @Override
    public void enableVideoNetStream(long stuId, boolean enable, boolean stopBgMusic) {
        if (stuId == myStuId) {
            if (mOriginServer != null) {
                mOriginServer.enableVideoNetStream(stuId, enable, stopBgMusic);
            }
        } else {
            if (mTargetServer != null) {
                mTargetServer.enableVideoNetStream(stuId, enable, stopBgMusic);
            }
        }
    }
    
    /**
     * Same routing as enableVideoNetStream.
     */
    @Override
    public void enableAudioNetStream(long stuId, boolean enable, boolean stopBgMusic) {
        if (stuId == myStuId) {
            if (mOriginServer != null) {
                mOriginServer.enableAudioNetStream(stuId, enable, stopBgMusic);
            }
        } else {
            if (mTargetServer != null) {
                mTargetServer.enableAudioNetStream(stuId, enable, stopBgMusic);
            }
        }
    }
    
    @Override
    public void enableAudioNetStream(long stuId, boolean enable) {
        enableAudioNetStream(stuId, enable, false);
    }
    
    /**
     * For another student the id is first turned into an RTC uid with getRtcUid, so a student with
     * no status is looked up as uid 0. Returns null when the needed server has not been created.
     */
    @Override
    public SurfaceView obtainRendererView(long stuId) {
        if (stuId == myStuId) {
            if (mOriginServer != null) {
                return mOriginServer.obtainRendererView(stuId);
            }
        } else {
            stuId = getRtcUid(stuId);
            if (mTargetServer != null) {
                return mTargetServer.obtainRendererView(stuId);
            }
        }
        return null;
    }
    
    /**
     * The local branch uses mOriginServer without a null check, so joinRoom must have run first.
     */
    @Override
    public void executeCommand(long stuId, @RtcCommand int rtcCommand) {
        if (stuId == myStuId) {
            mOriginServer.executeCommand(stuId, rtcCommand);
        } else {
            if (mTargetServer != null) {
                mTargetServer.executeCommand(stuId, rtcCommand);
            }
        }
    }
    
    @Override
    public void executeUserAction(long stuId, boolean open) {
        executeUserAction(stuId, open, false);
    }
    
    /**
     * Same routing and precondition as executeCommand; the two-argument overload passes
     * stopBgMusic as false.
     */
    @Override
    public void executeUserAction(long stuId, boolean open, boolean stopBgMusic) {
        if (stuId == myStuId) {
            mOriginServer.executeUserAction(stuId, open, stopBgMusic);
        } else {
            if (mTargetServer != null) {
                mTargetServer.executeUserAction(stuId, open, stopBgMusic);
            }
        }
    }
    
    @Override
    public void setRemoteVolume(long stuId, int volume) {
        if (stuId == myStuId) {
            if (mOriginServer != null) {
                mOriginServer.setRemoteVolume(stuId, volume);
            }
        } else {
            if (mTargetServer != null) {
                mTargetServer.setRemoteVolume(stuId, volume);
            }
        }
    }
    
    @Override
    public void enablePushOnly(long stuId, boolean open) {
    }
    
    @Override
    public void setRemoteRenderMode(long stuId, RTCEngine.RTCVideoRenderMode videoRenderMode) {
        if (stuId == myStuId) {
            if (mOriginServer != null) {
                mOriginServer.setRemoteRenderMode(stuId, videoRenderMode);
            }
        } else {
            if (mTargetServer != null) {
                mTargetServer.setRemoteRenderMode(stuId, videoRenderMode);
            }
        }
    }
    
    /**
     * The whole command state goes only to the origin.
     */
    @Override
    public void handleAllCommand(IRtcCommandState allCommandState) {
        if (mOriginServer != null) {
            mOriginServer.handleAllCommand(allCommandState);
        }
    }
    
    @Override
    public void handleCommand(IRtcCommandState rtcCommandState) {
    }
    
    @Override
    public void saveCommand(IRtcCommandState rtcCommandState) {
    
    }
    
    @Override
    public void setRole(RTCEngine.RTCRole role) {
    }
    
    /**
     * Creates the target as business plus _target with the event tag plus _channel and the group
     * provider given here. It then joins without the camera and marks the origin active.
     */
    @Override
    public void joinTargetRoom(String usingToken, String nextGroupToken, IGroupProvider groupProvider, HashMap<Long,
            GroupClassUserRtcStatus> stuRtcStatusMap) {
        // Stores the caller's map itself, so status objects found in it are updated in place by
        // the listener below.
        rtcUidMap = stuRtcStatusMap;
        mTargetServer = new TeamRtcServer(business + "_target", rtcBusinessTag + "_channel", groupProvider, mLiveRoomProvider, mDriver);
        mTargetServer.addVMListener(new ViewModelListener() {
            @Override
            public void rtcRoomCreate(IRtcRoom rtcRoom) {
        
            }
    
            // The relay starts only when both tokens are non-empty: usingToken is the source
            // channel and nextGroupToken the single destination.
            @Override
            public void rtcRoomJoinOnSuccess(IRtcRoom module, int uid) {
                if (!TextUtils.isEmpty(usingToken) && !TextUtils.isEmpty(nextGroupToken)) {
                    RTCEngine.RTCChannelMediaRelayConfiguration relayConfiguration = new RTCEngine.RTCChannelMediaRelayConfiguration();
                    relayConfiguration.setSrcChannelInfo(new RTCEngine.RTCChannelMediaInfo(usingToken));
                    RTCEngine.RTCChannelMediaInfo info = new RTCEngine.RTCChannelMediaInfo(nextGroupToken);
                    relayConfiguration.setDestChannelInfo(new RTCEngine.RTCChannelMediaInfo[]{info});
                    mOriginServer.startChannelMediaRelay(relayConfiguration);
                }
            }
    
            // Join, leave and first-video events map the RTC uid back to a student with getUid,
            // then set that student's joined or video-prepared flag. Events for students with no
            // status are ignored.
            @Override
            public void remoteUserJoinWithUid(long rtcUid) {
                long stuId = getUid(rtcUid);
                GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(stuId);
                if (null != groupClassUserRtcStatus) {
                    groupClassUserRtcStatus.setJoined(true);
                }
            }
            
            @Override
            public void didOfflineOfUid(long rtcUid) {
                long stuId = getUid(rtcUid);
                GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(stuId);
                if (null != groupClassUserRtcStatus) {
                    groupClassUserRtcStatus.setJoined(false);
                }
            }
            
            @Override
            public void remoteFirstVideoRecvWithUid(long rtcUid) {
                long stuId = getUid(rtcUid);
                GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(stuId);
                if (null != groupClassUserRtcStatus) {
                    groupClassUserRtcStatus.setVideoPrepared(true);
                }
            }
    
            @Override
            public void speakVolume(long rtcUid, int volume) {
        
            }
            
            // Of the target's events, only view invalidation reaches viewModelListener;
            // room-created and volume events are dropped.
            @Override
            public void invalidate(ViewType viewType, long rtcUid) {
                viewModelListener.invalidate(viewType, rtcUid);
            }
        });

        mTargetServer.joinRoom(false);
        if (null != mOriginServer) {
            mOriginServer.setActive(true);
        }
    }

    /**
     * The listener passes an RTC uid here. The value is looked up in rtcUidMap, falling back to
     * getUserRtcStatus, and the status's student id is returned. Returns 0 when the map is null or
     * no status is found.
     */
    public long getUid(long stuId) {
        if (rtcUidMap == null) {
            return 0;
        }
        GroupClassUserRtcStatus groupClassUserRtcStatus = rtcUidMap.get(stuId);
        if (null == groupClassUserRtcStatus) {
            groupClassUserRtcStatus = getUserRtcStatus(stuId);
        }
        if (null != groupClassUserRtcStatus) {
            return groupClassUserRtcStatus.getStuId();
        } else {
            return 0;
        }
    }

    /**
     * Works like getUid but returns the status's RTC uid. It returns 0 under the same conditions.
     */
    public long getRtcUid(long stuId) {
        if (rtcUidMap == null) {
            return 0;
        }
        GroupClassUserRtcStatus groupClassUserRtcStatus = rtcUidMap.get(stuId);
        if (null == groupClassUserRtcStatus) {
            groupClassUserRtcStatus = getUserRtcStatus(stuId);
        }
        if (null != groupClassUserRtcStatus) {
            return groupClassUserRtcStatus.getRtcUid();
        } else {
            return 0;
        }
    }

    @Override
    public void unRegisterMediaRelay() {
    }

    @Override
    public void startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration relayConfiguration) {
    }

    @Override
    public void muteAllRemoteVideo(boolean enable) {

    }

    @Override
    public void muteAllRemoteAudio(boolean enable) {

    }

    /**
     * Commands for myStuId go one by one to the origin. Others are rewritten to the student's RTC
     * uid and collected for the target, and commands with no status are dropped. Example: myStuId
     * 100, commands for 100 and 200, where 200 has RTC uid 9. The origin gets the first; the
     * target gets a list holding the second, now with id 9.
     */
    @Override
    public void handleCommand(List<IRtcCommandState> commandStates) {
        List<IRtcCommandState> targetCommandStates = new ArrayList<>();
        for (IRtcCommandState commandState : commandStates) {
            if (commandState.getStuId() == myStuId) {
                if (mOriginServer != null) {
                    mOriginServer.handleCommand(commandState);
                }
            } else {
                GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(commandState.getStuId());
                if (null != groupClassUserRtcStatus) {
                    // This changes the caller's object in place, so afterwards it holds the RTC
                    // uid, not the student id.
                    commandState.setStuId(groupClassUserRtcStatus.getRtcUid());
                    targetCommandStates.add(commandState);
                }
            }
        }
        // The target gets the list even when it is empty; with no target the collected commands
        // are discarded.
        if (mTargetServer != null) {
            mTargetServer.handleCommand(targetCommandStates);
        }
    }

    /**
     * For the target, the relay is unregistered and its RTC room destroyed before destroy itself
     * runs.
     */
    @Override
    public void destroy() {
        if (mOriginServer != null) {
            mOriginServer.destroy();
        }
        if (mTargetServer != null) {
            mTargetServer.unRegisterMediaRelay();
            mTargetServer.destroyRtcRoom();
            mTargetServer.destroy();
        }
    }

    /**
     * The relay is unregistered on the origin, the side that started it, then the target's room
     * and server are torn down; the origin stays joined.
     */
    @Override
    public void destroyTargetRoom() {
        if (mOriginServer != null) {
            mOriginServer.unRegisterMediaRelay();
        }
        if (mTargetServer != null) {
            mTargetServer.destroyRtcRoom();
            mTargetServer.destroy();
        }
    }

    /**
     * Only the target's room is destroyed.
     */
    @Override
    public void destroyRtcRoom() {
        if (mTargetServer != null) {
            mTargetServer.destroyRtcRoom();
        }
    }

    @Override
    public void syncMicState(int micState) {
    }

    /**
     * Returns the constructor's group provider, not the one given to joinTargetRoom.
     */
    @Override
    public IGroupProvider getGroupProvider() {
        return mOriginGroupProvider;
    }

    @Override
    public void startSilenceDetection(long stuId, long silenceCheckTime, SilenceListener listener) {

    }

    /**
     * Strategies apply only to the target and are ignored before joinTargetRoom.
     */
    @Override
    public void setupStrategy(Context context, BaseStrategy strategy) {
        if (mTargetServer != null) {
            mTargetServer.setupStrategy(context, strategy);
        }
    }

    @Override
    public void setActive(boolean active) {

    }

}
