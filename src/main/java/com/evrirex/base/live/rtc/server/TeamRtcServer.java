/*
 * Runs the RTC audio and video room for one group in a live class and turns per-student switch
 * commands into enabling or disabling each student's audio and video streams. The group provider
 * fetches a token, initRtc builds the room, and the room's listener forwards join, volume and
 * error events to the ViewModelListener. Commands are kept in commandMap by student id and
 * replayed whenever members join, a user toggles their mic or camera, or the server becomes active
 * again. Instances share one ordered list from TeamRtcServerManager, and only the active one
 * handles commands and sync events. The local user's state goes out to teammates as peer messages,
 * and teammates' state comes back through the "sync_state_event" plugin bus.
 */
package com.evrirex.base.live.rtc.server;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.constants.RtcCommand;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.bean.RtcState;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.server.interfaces.SyncRtcInterrupter;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamRtcServer extends RtcServer {

    private static final String LOG_TYPE = "TeamRtcServer";

    /**
     * Written as a string into the top-level "type" field of the peer message that syncMicState
     * builds.
     */
    public static final String LIVE_RTC_SYNC_STATE = "10127";

    /**
     * Integer type of the second message built by syncMicState_10150, which is also sent unless
     * the business tag is "1v6_main_class".
     */
    public static final int LIVE_RTC_SYNC_STATE_10150 = 10150;

    /**
     * Read once from the provider's weak reference in the constructor, so it is null if that
     * reference was already cleared; used for the debug toast and the reconnect dialog.
     */
    private Context mContext;
    /**
     * Null until a token arrives and initRtc runs, and null again after destroy; every delegating
     * method checks it, so calls made before joining do nothing.
     */
    private IRtcRoom mRtcRoom;
    private IGroupProvider groupProvider;
    protected DataStorage dataStorage;

    protected DLLoggerToDebug loggerToDebug;
    private RtcEventListenerAdapter rtcEventListenerAdapter;
    private ViewModelListener viewModelListener;

    /**
     * Kept as a field so destroy can unregister the same observer instance that the constructor
     * registered.
     */
    private final SyncStateEvent syncStateEvent;
    /**
     * Starts true; joinRoom clears it for a frame server placed below the top and for every
     * existing server when a non-frame server joins, and setActive sets it back.
     */
    public boolean isActive = true;
    private String business;

    /**
     * Created in joinRoom, so joinRoom must run before any command method. It holds at most one
     * command per student id, and a later command for the same id replaces the earlier one.
     */
    private Map<Long, IRtcCommandState> commandMap;
    /**
     * Ordered list shared by all instances; the last element is the one that should be active.
     * Every change to it is made while holding the list's own lock.
     */
    private static volatile List<TeamRtcServer> serverList = TeamRtcServerManager.getInstance().getServerList();

    /**
     * A value of -1 means no group-wide command is in force. handleAllCommand sets it, the
     * per-student handleCommand methods reset it, and recoveryRtcState uses it to build a command
     * for members who join later.
     */
    private int rtcSwitchAllCommand = -1;
    /**
     * 用于避免重复打印RTC开关日志，{@link #rtcLog(long, boolean, boolean)}
     */
    private Map<Long, RtcState> logMap = new HashMap<>();

    /**
     * The tag is kept only for log lines. The RTC business tag selects the room in the bridge and
     * the message variant in syncMicState.
     */
    public TeamRtcServer(String tag, String rtcBusinessTag, IGroupProvider groupProvider, ILiveRoomProvider provider, BaseLivePluginDriver livePluginDriver) {
        business = tag;
        this.rtcBusinessTag = rtcBusinessTag;
        this.groupProvider = groupProvider;
        mLiveRoomProvider = provider;
        dataStorage = provider.getDataStorage();
        mContext = provider.getWeakRefContext().get();
        loggerToDebug = new DLLoggerToDebug(provider.getDLLogger(), getClass().getSimpleName());
        // If the user id is not numeric the local id becomes 0, and isMe and analysisCommand
        // compare against that value.
        myStuId = XesConvertUtils.tryParseLong(provider.getDataStorage().getUserInfo().getId(), 0L);
        liveId = dataStorage.getPlanInfo().getId();
        // 注册事件
        syncStateEvent = new SyncStateEvent();
        // Subscribes to plugin events; SyncStateEvent filters by operation and by isActive.
        PluginEventBus.register(livePluginDriver, "sync_state_event", syncStateEvent, false);

        loggerToDebug.d("tag=" + tag + "  create TeamRtcServer");
    }

    public Context getmContext() {
        return mContext;
    }

    public String getBusiness() {
        return business;
    }

    /**
     * Local student id; analysisCommand uses it to choose which bit pair of the switch to read.
     */
    protected long myStuId;
    protected String liveId;

    @Override
    public void addVMListener(ViewModelListener listener) {
        viewModelListener = listener;
    }

    /**
     * A frame server is inserted just below the current top so the top stays last and active. For
     * example, [A,B] plus frame C gives [A,C,B] with C inactive, while an empty list just appends
     * C and leaves it active. A non-frame server deactivates all others and appends itself, so it
     * becomes the active top.
     */
    @Override
    public void joinRoom(boolean isFrame) {
        loggerToDebug.d("tag=" + business + "  joinRoom");
        // Replaces the map, so commands from an earlier join are discarded.
        commandMap = new ConcurrentHashMap<>();
        if (isFrame) {
            synchronized (serverList) {
                if (serverList.size() > 0) {
                    serverList.add(serverList.size() - 1, this);
                    isActive = false;
                } else {
                    serverList.add(this);
                }
            }
        } else {
            synchronized (serverList) {
                for (TeamRtcServer server : serverList) {   //操作内部的有序集合
                    server.isActive = false;
                    loggerToDebug.d("tag=" + server.business + " other joinRoom:isActive=false");
                }
                serverList.add(this);
            }
        }
        loggerToDebug.d("tag=" + business + "  joinRoom,isFrame=" + isFrame + ",isActive=" + isActive);
        // The token callback drives the whole join: each token builds a fresh room through initRtc
        // and joins it. The group-id callback does nothing.
        groupProvider.setGroupInterface(new IGroupProvider.GroupInterface() {
            @Override
            public void onGetGroupSuccess(String groupId) {

            }

            @Override
            public void onGetTokenSuccess(String token) {
                loggerToDebug.d("tag=" + business + " onGetTokenSuccess  " + token);
                initRtc(token);
                if (mRtcRoom != null) {
                    mRtcRoom.joinRoom();
                }
            }

            @Override
            public void onError(String errMsg) {
                loggerToDebug.d("tag=" + business + "  onError  errMsg==" + errMsg);
            }

        });
        // Token errors elsewhere clear the token and call this again, which leads back to
        // onGetTokenSuccess and a rebuilt room.
        groupProvider.getRtcTokenLazy();
    }

    /**
     * Asks the bridge for the room matching the business tag and token, with
     * GroupClassUserRtcStatus as the per-user status type. A join error clears the token and
     * requests a new one, which re-enters this method through onGetTokenSuccess.
     */
    private void initRtc(String token) {
        mRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(rtcBusinessTag, token, GroupClassUserRtcStatus.class, new RoomListener() {
            @Override
            public void onJoinRoom(final int errCode) {
                loggerToDebug.d("tag=" + business + "  joinRoomOnSuccess");
                if (viewModelListener != null) {
                    viewModelListener.rtcRoomJoinOnSuccess(mRtcRoom, errCode);
                }
            }

            @Override
            public void onError(final int errCode, String errMsg) {
                if (AppConfig.DEBUG) {
                    // Shown only in debug builds; the log line below is written in every build.
                    XesToast.makeText(mContext, String.format(Locale.getDefault(), "RtcRoom error [%d]: %s", errCode, errMsg), Toast.LENGTH_SHORT).show();
                }
                loggerToDebug.d("tag=" + business + "  joinRoomOnError " + errCode + " errMsg==" + errMsg);
                groupProvider.clearToken();
                groupProvider.getRtcTokenLazy();
            }

            @Override
            public void onRoomCreate(IRtcRoom irtcRoom) {
                if (viewModelListener != null) {
                    viewModelListener.rtcRoomCreate(irtcRoom);
                }
            }
        });
        if (mRtcRoom != null) {
            // The adapter is created once and reused, so a rebuilt room gets the same listener
            // instance that destroy later removes.
            mRtcRoom.setEventListener(getRtcEventListenerAdapter());
        }
    }


    /**
     * Handles only the "sync_state" operation and only while this server is active. The payload
     * string is parsed with JSONObject and then mapped with Gson. Body type 1 updates the sender's
     * video state; type 2 updates the audio state and, if videoStatus is present, also the video
     * state. Updates about the local user are ignored. A missing or malformed payload, or an id
     * that is not numeric, throws, and the catch drops that update.
     */
    private class SyncStateEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                case "sync_state":
                    if (!isActive) {
                        return;
                    }
                    // RTC (音/视频)&麦克风开关状态, Team(小组)内成员更新通知
                    String rtcStateChange = eventData.optString("rtcStateChange", "");
                    try {
                        JSONObject stateJson = new JSONObject(rtcStateChange);
                        RtcStateChangeEntity rtcStateChangeEntity = new Gson().fromJson(stateJson.toString(), RtcStateChangeEntity.class);
                        long id = Long.parseLong(rtcStateChangeEntity.body.id);
                        // The status object comes from the bridge, and the RtcStateUtils setters
                        // below change that object directly, so invalidate only needs the id to
                        // redraw.
                        GroupClassUserRtcStatus groupClassUserRtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, id, GroupClassUserRtcStatus.class);
                        if (groupClassUserRtcStatus != null) {
                            if (groupClassUserRtcStatus.getStuId() != myStuId) {
                                if (rtcStateChangeEntity.body.type == 1) {
                                    RtcStateUtils.setUserVideoState(rtcStateChangeEntity.body.status, groupClassUserRtcStatus);
                                } else if (rtcStateChangeEntity.body.type == 2) {
                                    RtcStateUtils.setUserAudioState(rtcStateChangeEntity.body.status, groupClassUserRtcStatus);
                                    if (rtcStateChangeEntity.body.videoStatus != null) {
                                        RtcStateUtils.setUserVideoState(Integer.parseInt(rtcStateChangeEntity.body.videoStatus), groupClassUserRtcStatus);
                                    }
                                }
                                if (viewModelListener != null) {
                                    viewModelListener.invalidate(ViewType.ALL, id);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    }

    /**
     * 处理 RTC 音频、视频流指令
     *
     * @param commands
     */
    @Override
    public void handleCommand(List<IRtcCommandState> commands) {
        if (!isActive) {
            loggerToDebug.d("tag=" + business + "  handleCommand isActive=false");
            return;
        }
        rtcSwitchAllCommand = -1;
        saveCommands(commands);
        processCommand();
    }

    /**
     * @see #saveCommands(List) #saveCommand(IRtcCommandState)
     */
    private void processCommand() {

        // 所有小组成员
        long[] groupInfo = getAllIds();

        if (groupInfo != null) {
            long stuId;
            IRtcCommandState irtcCommandState;

            // 同步 RTC 指令
            for (long selectStuId : groupInfo) {
                stuId = selectStuId;
                // 小组某个用户指令
                irtcCommandState = commandMap.get(stuId);
                if (irtcCommandState != null) {
                    analysisCommand(irtcCommandState);
                } else {
                    // 没有指令时关闭音视频
                    this.enableAudioNetStream(selectStuId, false);
                    this.enableVideoNetStream(selectStuId, false);
                }
            }
            // 同步 RTC 指令
            long stuId1;
            for (Map.Entry<Long, IRtcCommandState> entry : commandMap.entrySet()) {
                stuId1 = entry.getKey();
                if (!isExist(groupInfo, stuId1)) {
                    irtcCommandState = entry.getValue();
                    analysisCommand(irtcCommandState);
                }
            }
        }
    }

    /**
     * Linear search of the group ids; it is called once per stored command in processCommand.
     */
    private boolean isExist(long[] groupInfo, long stuId1) {
        for (long id : groupInfo) {
            if (stuId1 == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理 RTC 音频、视频流指令
     *
     * @param commands
     */
    @Override
    public void handleCommand(IRtcCommandState commands) {
        if (!isActive) {
            loggerToDebug.d("tag=" + business + "  handleCommand isActive=false");
            return;
        }
        if (commands == null) {
            return;
        }
        clearAllCommand();
        rtcSwitchAllCommand = -1;
        saveCommand(commands);
        processCommand();
    }

    /**
     * 处理 RTC 所有用户的音频、视频流指令
     *
     * @param command
     */
    @Override
    public void handleAllCommand(IRtcCommandState command) {
        if (!isActive) {
            loggerToDebug.d("tag=" + business + "  handleAllCommand isActive=false");
            return;
        }
        clearAllCommand();
        rtcSwitchAllCommand = command.getRtcSwitch();
        long[] groupInfo = getAllIds();
        if (groupInfo != null) {
            for (long stuId : groupInfo) {
                IRtcCommandState commandState = new IRtcCommandState();
                commandState.setStuId(stuId);
                commandState.setRtcSwitch(rtcSwitchAllCommand);
                commandMap.put(stuId, commandState);
                analysisCommand(commandState);
            }
        }
    }

    /**
     * Example: rtcSwitch 6 (binary 0110). For the local user, 6&1 is 0 so audio is off and 6&2 is
     * 2 so video is on. For a teammate, 6&4 is 4 so audio is on and 6&8 is 0 so video is off.
     */
    private void analysisCommand(IRtcCommandState command) {
        if (command == null) {
            return;
        }
        final boolean isEnableAudioNetStream;
        final boolean isEnableVideoNetStream;
        int rtcSwitch = command.getRtcSwitch();
        // 自己：bit0 音频、bit1 视频；组员：bit2 音频、bit3 视频
        if (command.getStuId() == myStuId) {
            isEnableAudioNetStream = (rtcSwitch & 1) == 1;
            isEnableVideoNetStream = (rtcSwitch & 2) == 2;
        } else {
            isEnableAudioNetStream = (rtcSwitch & 4) == 4;
            isEnableVideoNetStream = (rtcSwitch & 8) == 8;
        }
        // Uses the variants without push, so no mic-state message is sent and no view is
        // invalidated from here.
        enableAudioNetStream(command.getStuId(), isEnableAudioNetStream);
        enableVideoNetStream(command.getStuId(), isEnableVideoNetStream);
    }

    @Override
    public void executeCommand(long stuId, @RtcCommand int type) {
        IRtcCommandState command = CommandUtils.getCommand(stuId, type);
        loggerToDebug.logTeamServerTrace(LOG_TYPE, "tag=" + business + " executeCommand  command = " + command.toString(), 3);
        handleCommand(command);
    }

    /**
     * Removes only the stored entry; stream state stays as it is until the next replay.
     */
    public void clearCommand(long stuId) {
        commandMap.remove(stuId);
    }

    public void clearAllCommand() {
        commandMap.clear();
    }

    // RTC 同步开关状态
    public void saveCommands(List<IRtcCommandState> commands) {
        if (commands == null) {
            return;
        }
        clearAllCommand();
        for (IRtcCommandState command : commands) {
            this.saveCommand(command);
        }
    }

    @Override
    public void saveCommand(IRtcCommandState command) {
        if (command == null) {
            return;
        }
        commandMap.put(command.getStuId(), command);
        loggerToDebug.logTeamServerTrace(LOG_TYPE, "tag=" + business + " saveCommand  commandState = " + command.toString(), 3);
    }

    @Override
    public void executeUserAction(final long stuId, final boolean enable) {
        executeUserAction(stuId, enable, false);
    }

    @Override
    public void executeUserAction(final long stuId, final boolean enable, boolean isVideo) {
        loggerToDebug.logTeamServerTrace(LOG_TYPE, "tag=" + business + "executeUserAction   uid = " + stuId + "   enable = " + enable + "   isVideo = " + isVideo, 3);
        if (stuId <= 0) {
            return;
        }

        IRtcBridgeProvider rtcProvider = mLiveRoomProvider.getRtcBridge();
        GroupClassUserRtcStatus liveRtcStatus = getUserRtcStatus(stuId);

        if (isVideo) {
            liveRtcStatus.setUserVideoState(enable ? 1 : 0);
            if (rtcProvider != null) {
                rtcProvider.userVideoNotify(stuId, enable);
            }
        } else {
            liveRtcStatus.setUserAudioState(enable ? 1 : 0);
            if (rtcProvider != null) {
                rtcProvider.userAudioNotify(stuId, enable);
            }
        }

        IRtcCommandState command = commandMap.get(stuId);
        if (command != null) {
            analysisCommand(command);
        } else {
            enableAudioNetStream(stuId, false);
            enableVideoNetStream(stuId, false);
        }

        if (isMe(stuId)) {
            syncMicState(1);
        }

        if (!isMe(stuId)) {
            if (viewModelListener != null) {
                viewModelListener.invalidate(ViewType.ALL, stuId);
            }
        }
    }

    /**
     * Does nothing while inactive or before the room exists. A student with no stored command
     * receives a copy of the group-wide switch, if one is set, and it is stored so later replays
     * include it. Otherwise both streams are turned off.
     */
    private void recoveryRtcState(final long stuId) {
        if (isActive && mRtcRoom != null) {
            IRtcCommandState command = commandMap.get(stuId);
            if (command == null && rtcSwitchAllCommand != -1) {
                command = new IRtcCommandState();
                command.setStuId(stuId);
                command.setRtcSwitch(rtcSwitchAllCommand);
                commandMap.put(stuId, command);
            }
            if (command != null) {
                analysisCommand(command);
            } else {
                enableAudioNetStream(stuId, false);
                enableVideoNetStream(stuId, false);
            }
        }
    }

    @Override
    public void enableVideoNetStream(final long stuId, final boolean enable, final boolean needPush) {
        rtcLog(stuId, enable, false);

        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(stuId, enable, needPush);
        }

        if (needPush) {
            if (isMe(stuId)) {
                syncMicState(1);
            }

            if (!isMe(stuId)) {
                if (viewModelListener != null) {
                    viewModelListener.invalidate(ViewType.ALL, stuId);
                }
            }
        }
    }

    @Override
    public void enableVideoNetStream(final long stuId, final boolean enable) {
        enableVideoNetStream(stuId, enable, false);

    }

    @Override
    public void enableAudioNetStream(final long stuId, final boolean enable, final boolean needPush) {
        rtcLog(stuId, enable, true);

        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(stuId, enable, needPush);
        }

        if (needPush) {
            if (isMe(stuId)) {
                syncMicState(2);
            }

            if (!isMe(stuId)) {
                if (viewModelListener != null) {
                    viewModelListener.invalidate(ViewType.ALL, stuId);
                }
            }
        }
    }

    /**
     * The first call for an id always logs, and later calls log only when that flag changes.
     * Example: audio true, true, false logs the first and third calls. Audio and video are tracked
     * separately in one RtcState, and ids of zero or below are skipped.
     */
    private void rtcLog(long stuId, boolean enable, boolean isAudio) {
        if (stuId <= 0) return;

        RtcState rtcState = logMap.get(stuId);
        String string = isAudio ? "  enableAudioNetStream " : "  enableVideoNetStream ";

        if (rtcState == null) {
            rtcState = new RtcState();
            loggerToDebug.logTeamServerTrace("", "tag=" + business + " uid==" + stuId + string + enable, 3);
        } else {
            final boolean changed = isAudio ? rtcState.isEnableAudioNet() != enable : rtcState.isEnableVideoNet() != enable;
            if (changed) { // 如果处于新的状态则记录
                loggerToDebug.logTeamServerTrace("", "tag=" + business + " uid==" + stuId + string + enable, 3);
            }
        }

        if (isAudio) rtcState.setEnableAudioNet(enable);
        else rtcState.setEnableVideoNet(enable);

        logMap.put(stuId, rtcState);
    }

    @Override
    public void enableAudioNetStream(final long stuId, final boolean enable) {
        enableAudioNetStream(stuId, enable, false);

    }

    /**
     * Sets the mic flag on the status object, notifies the bridge, sends the local state if the id
     * is the local user's, and then reapplies the stored or group-wide command through
     * recoveryRtcState.
     */
    public void setUserAudioState(final long stuId, final boolean openMic) {
        loggerToDebug.d("setUserAudioState:uid=" + stuId + ",enable=" + openMic);
        GroupClassUserRtcStatus liveRtcStatus = getUserRtcStatus(stuId);
        if (liveRtcStatus != null) {
            liveRtcStatus.setUserAudioState(openMic ? 1 : 0);
            if (mLiveRoomProvider.getRtcBridge() != null) {
                mLiveRoomProvider.getRtcBridge().userAudioNotify(stuId, openMic);
            }
            if (isMe(stuId)) {
                syncMicState(1);
            }
        }

        recoveryRtcState(stuId);
    }

    @Override
    public void syncMicState(int type) {
        long[] list = groupProvider.getGroupInfo();
        List<String> phoneList = new ArrayList<>();
        JSONArray members = new JSONArray();
        if (list != null && list.length > 0) {
            for (long stuId : list) {
                if (stuId != 0 && myStuId != stuId) {
                    members.put(String.valueOf(stuId));

                    GroupClassUserRtcStatus liveRtcStatus = getUserRtcStatus(stuId);
                    GroupHonorStudent mStudent = liveRtcStatus.getGroupHonorStudent();
                    if (mStudent != null) {
                        phoneList.add(mStudent.getNickName() + "");
                    }
                }
            }
        }

        if (phoneList.isEmpty())
            return;
        syncMicState(type, phoneList, members);
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
        if (mRtcRoom != null) {
            mRtcRoom.setRemoteRenderMode(uid, mode);
        }
    }

    @Override
    public void setRemoteVolume(long uid, int volume) {
        if (mRtcRoom != null) {
            mRtcRoom.setRemoteVolume(uid, volume);
        }
    }

    /**
     * Builds {"team_mate":[ids],"type":LIVE_RTC_SYNC_STATE,"body":{...}}. For types 1 and 2 the
     * body's type becomes 2 and it carries both the video status and the audio status of the local
     * user. Any other type sends status 0 under the given type. A JSON failure is logged, and
     * other exceptions go to the crash reporter.
     */
    protected void syncMicState(final int type, List<String> phoneList, JSONArray members) {
        try {
            JSONObject body = new JSONObject();
            body.put("team_mate", members);         //同组同学
            body.put("type", LIVE_RTC_SYNC_STATE);  //通知类型
            JSONObject body1 = new JSONObject();
            body1.put("id", String.valueOf(myStuId));
            body1.put("type", type);
            if (type == 1 || type == 2) {
                body1.put("type", 2);
                body1.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
                //将mic和video一起推过去
                body1.put("status", RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));
            } else {
                body1.put("status", 0);
            }
            body.put("body", body1);
            sendPeerMessage(phoneList.toArray(new String[phoneList.size()]), body.toString(), 1);
            log2File("sendTcpMessage : " + body.toString());

            //1v6 主课以外同时发送 10150 消息
            if (TextUtils.isEmpty(rtcBusinessTag) || !TextUtils.equals(rtcBusinessTag, "1v6_main_class"))
                syncMicState_10150(type, phoneList, members, true);
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Wraps {"team_mate","live_id","data"} in a message of type 10150. data always has type 2 and
     * the audio flag as 0 or 1; the video flag is added only when withVideo is set and type is 1
     * or 2.
     */
    protected void syncMicState_10150(final int type, List<String> phoneList, JSONArray members, boolean withVideo) {
        try {
            JSONObject body = new JSONObject();
            body.put("team_mate", members);
            body.put("live_id", liveId);
            JSONObject data = new JSONObject();
            data.put("id", String.valueOf(myStuId));
            data.put("type", 2);
            boolean audioEnable = RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId));
            data.put("enable", audioEnable ? 1 : 0);
            if (withVideo && (type == 1 || type == 2)) {
                boolean videoEnable = RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId));
                data.put("videoEnable", videoEnable ? 1 : 0);
            }
            body.put("data", data);

            JSONObject message = new JSONObject();
            message.put("type", LIVE_RTC_SYNC_STATE_10150);
            message.put("body", body);
            sendPeerMessage(phoneList.toArray(new String[phoneList.size()]), message.toString(), 1);
            log2File("sendTcpMessage : " + body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Sends the message through the room provider's IRC controller to the given recipients, and
     * returns the controller's result.
     */
    protected boolean sendPeerMessage(String[] userIds, String message, int type) {
        return mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(userIds, message, type);
    }

    /**
     * Writes to the debug logger and skips empty text.
     */
    protected void log2File(String s) {
        if (loggerToDebug == null || TextUtils.isEmpty(s))
            return;
        loggerToDebug.d(s);
    }

    public boolean isMe(long stuId) {
        return stuId == myStuId;
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mRtcRoom != null) {
            loggerToDebug.logTeamServerTrace(LOG_TYPE, "tag=" + business + " muteAllRemoteAudio  mute = " + mute, 3);
            mRtcRoom.muteAllRemoteAudio(mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mRtcRoom != null) {
            loggerToDebug.logTeamServerTrace(LOG_TYPE, "tag=" + business + " muteAllRemoteVideo  mute = " + mute, 3);
            mRtcRoom.muteAllRemoteVideo(mute);
        }
    }

    @Override
    public void startSilenceDetection(final long stuId, long duration, SilenceListener listener) {
        if (mRtcRoom != null) {
            mRtcRoom.startSilenceDetection(stuId, duration, listener);
        }
    }

    @Override
    public void enablePushOnly(long uid, boolean enable) {
        if (mRtcRoom != null) {
            mRtcRoom.enablePushOnly(uid, enable);
        }
    }

    /**
     * Created once on first use, so destroy can remove exactly this instance from the room.
     */
    private RtcEventListenerAdapter getRtcEventListenerAdapter() {
        if (rtcEventListenerAdapter == null) {
            rtcEventListenerAdapter = new RtcEventListenerAdapter() {
                @Override
                public void reportAudioVolumeOfSpeaker(long uid, int volume) {
                    super.reportAudioVolumeOfSpeaker(uid, volume);
                    // A uid of 0 in a volume report is mapped to the local user's id, read again
                    // from user info, before the view sees it.
                    if (uid == 0 && dataStorage != null) {
                        uid = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0L);
                    }
                    if (viewModelListener != null) {
                        viewModelListener.speakVolume(uid, volume);
                    }
                }

                @Override
                public void remotefirstAudioRecvWithUid(final long stuId) {
                    super.remotefirstAudioRecvWithUid(stuId);
                    if (viewModelListener != null) {
                        viewModelListener.invalidate(ViewType.AUDIO, stuId);
                        viewModelListener.remoteFirstAudioRecvWithUid(stuId);
                    }
                }

                @Override
                public void remotefirstVideoRecvWithUid(final long stuId) {
                    super.remotefirstVideoRecvWithUid(stuId);
                    if (viewModelListener != null) {
                        viewModelListener.remoteFirstVideoRecvWithUid(stuId);
                        viewModelListener.invalidate(ViewType.VIDEO, stuId);
                    }
                }


                @Override
                public void remoteUserJoinWitnUid(final long stuId) {
                    super.remoteUserJoinWitnUid(stuId);
                    // Stream state is restored before the view is told to redraw, so the redraw
                    // sees the applied command.
                    recoveryRtcState(stuId);
                    if (viewModelListener != null) {
                        viewModelListener.remoteUserJoinWithUid(stuId);
                        viewModelListener.invalidate(ViewType.ALL, stuId);
                    }
                }

                @Override
                public void localUserJoindWithUid(final long stuId) {
                    super.localUserJoindWithUid(stuId);
                    recoveryRtcState(stuId);
                    if (viewModelListener != null) {
                        viewModelListener.localUserJoinedWithUid(stuId);
                        viewModelListener.invalidate(ViewType.ALL, stuId);
                    }
                }

                @Override
                public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                    super.didOccurError(errorCode);
                    //token有效期结束，取新的token
                    if ((RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode || RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) && groupProvider != null) {
                        groupProvider.clearToken();
                        groupProvider.getRtcTokenLazy();
                    }
                }

                @Override
                public void didOfflineOfUid(final long stuId) {
                    super.didOfflineOfUid(stuId);
                    if (viewModelListener != null) {
                        viewModelListener.didOfflineOfUid(stuId);
                        viewModelListener.invalidate(ViewType.ALL, stuId);
                    }
                }

                @Override
                public void onEngineChangeNotify() {
                    super.onEngineChangeNotify();
                    showChangeDialog();
                }

                @Override
                public void onRemoteVideoStateChanged(long uid, int videoState) {
                    super.onRemoteVideoStateChanged(uid, videoState);
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                }

                @Override
                public void onChannelMediaRelayEvent(int event) {
                    super.onChannelMediaRelayEvent(event);
                }

                @Override
                public void onChannelMediaRelayStateChanged(int state, int code) {
                    super.onChannelMediaRelayStateChanged(state, code);

                    // Only state 3 produces a log line. Codes 1 to 11 are turned into text, and
                    // any other code logs an empty reason.
                    if (state == 3) {
                        String reason = "";
                        switch (code) {
                            case 1:
                                reason = "服务器回应出错";
                                break;
                            case 2:
                                reason = "服务器无回应";
                                break;
                            case 3:
                                reason = "sdk无法获取服务";
                                break;
                            case 4:
                                reason = "服务器加入源频道失败";
                                break;
                            case 5:
                                reason = "服务器加入目标频道失败";
                                break;
                            case 6:
                                reason = "服务器未收到源频道发送的数据";
                                break;
                            case 7:
                                reason = "源频道发送数据失败";
                                break;
                            case 8:
                                reason = "SDK 因网络质量不佳与服务器断开。";
                                break;
                            case 9:
                                reason = "服务器内部出错";
                                break;
                            case 10:
                                reason = "源频道的 Token 已过期";
                                break;
                            case 11:
                                reason = "目标频道的 Token 已过期";
                                break;
                            default:
                                break;
                        }
                        loggerToDebug.d("tag=" + business + "  onChannelMediaRelayStateChanged ===" + reason);
                    }
                }
            };
        }
        return rtcEventListenerAdapter;
    }

    @Override
    public SurfaceView obtainRendererView(long uid) {
        if (mRtcRoom != null) {
            return mRtcRoom.obtainRendererView(uid);
        }
        return null;
    }

    /**
     * Clears the token both when the dialog is shown and again when it is confirmed. Confirming
     * leaves through the room provider, or finishes mContext as an Activity when there is no
     * provider, and then reports the click to the analytics helper.
     */
    public void showChangeDialog() {
        final ConfirmAlertDialog dialog =
                new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 7);
        dialog.initInfo("", "连接不小心断开了，退出重进才能看到老师同学哦！");
        dialog.setVerifyShowText("好的");
        if (groupProvider != null) {
            groupProvider.clearToken();
        }
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (groupProvider != null) {
                    groupProvider.clearToken();
                }
                if (mLiveRoomProvider != null) {
                    mLiveRoomProvider.backLiveRoom();
                } else {
                    ((Activity) mContext).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.showDialog();
    }

    @Override
    public void destroy() {
        loggerToDebug.d("tag=" + business + "  TeamRtcServer Destroy");

        if (mRtcRoom != null) {
            if (rtcEventListenerAdapter != null) {
                mRtcRoom.removeEventListener(rtcEventListenerAdapter);
            }
        }
        mRtcRoom = null;

        if (groupProvider != null) {
            groupProvider.destory();
        }
        clearAllCommand();
        PluginEventBus.unregister("sync_state_event", syncStateEvent);

        synchronized (serverList) {
            serverList.remove(this);
            if (serverList.size() > 0) {
                serverList.get(serverList.size() - 1).setActive(true);
            }
        }
    }

    @Override
    public void destroyRtcRoom(){
        if (this.mRtcRoom != null) {
            this.mRtcRoom.destroy();
        }
    }

    @Override
    public void destroyTargetRoom() {
    }

    @Override
    public void setActive(boolean active) {
        isActive = active;
        if (isActive) {
            long[] groupInfo = getAllIds();
            if (groupInfo != null) {
                for (long id : groupInfo) {
                    recoveryRtcState(id);
                }
            }
        }
    }

    public void simpleActive(boolean active, boolean enableAudioNetStream, boolean enableVideoNetStream) {

    }

    public void setSyncInterrupter(SyncRtcInterrupter syncRtcInterrupter) {
    }

    public void executeSync() {
    }

    @Override
    public void joinTargetRoom(String myToken, String targetToken, IGroupProvider groupProvider, HashMap<Long, GroupClassUserRtcStatus> map) {
    }

    @Override
    public void startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
        if (mRtcRoom != null) {
            mRtcRoom.startChannelMediaRelay(configuration, true);
        }
    }

    @Override
    public void setRole(RTCEngine.RTCRole role) {
        if (mRtcRoom != null) {
            mRtcRoom.setRole(role);
        }
    }

    @Override
    public void unRegisterMediaRelay() {
        if (mRtcRoom != null) {
            mRtcRoom.stopChannelMediaRelay(true);
        }
    }

    @Override
    public IGroupProvider getGroupProvider() {
        return this.groupProvider;
    }

    @Override
    public void setupStrategy(Context context, BaseStrategy strategy) {
        if(mRtcRoom != null) mRtcRoom.setStrategy(context, strategy);
    }

    /**
     * Group member ids from the provider. The result may be null, and callers check for that
     * before iterating.
     */
    public long[] getAllIds() {
        return groupProvider.getGroupInfo();
    }
}
