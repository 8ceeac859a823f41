/*
 * Connects the shared IRC chat manager to the live-room controller provider. initController hands
 * the manager one client listener, one room listener, one peer listener and an init-status
 * listener, and every event then flows back through them. Each listener turns its event into a
 * JSON payload, passes it to the provider's dispatchIrcMessage or dispatchBinaryMessage, and
 * builds a log map for the DL logger from defaultlog. The send methods store the content under the
 * pre-message id read back from a one-element array, so the matching send-response callback can
 * log what was sent. The required call order is construct, then initController; rooms are joined
 * on the first successful login, and onDestroy takes effect only once.
 */
package com.evrirex.base.live.framework.irc;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.base.live.framework.irc.entity.BinaryMessage;
import com.evrirex.base.live.framework.irc.entity.BinaryMessageInfo;
import com.evrirex.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.irc.chat.IRCDefs;
import com.evrirex.common.irc.chat.IrcChatManager;
import com.evrirex.common.irc.chat.IrcInitEntity;
import com.evrirex.common.irc.chat.IrcInitStatusListener;
import com.evrirex.common.irc.chat.IrcPriority;
import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IrcController implements IircControllerProvider {
    String TAG = "IrcControllerLog";
    private Context mContext;
    /**
     * Element 0 is treated as the main room: join, leave and logout notices are forwarded only
     * when their room id equals it. defaultlog writes every element into the log map.
     */
    private List<String> mRoomids;
    /**
     * Set only by joinChildRooms and null until then; onLoginResponse passes whatever is stored
     * here when it joins rooms at first login.
     */
    private List<String> mChildroomids;
    /**
     * Chooses the branch taken in onRecvRoomUserList, where only the true branch also dispatches
     * local_userCount; it is logged as roomUserMode "0" when true and "1" when false.
     */
    private boolean mAlluser;
    /**
     * Ensures rooms are joined at most once per controller; it stays true if the room list was
     * empty, so a later successful login tries again.
     */
    private boolean mIsFirstLogin = true;
    /**
     * Random for each controller instance and written as traceId into every log map, so all
     * entries of one session share one id.
     */
    private UUID mSid = UUID.randomUUID();
    private boolean onUserList = false;
    private final String MSG_FROM_SYS = "sys";
    IrcRoomChatListener mIrcRoomChatListener;
    IrcPeerChatListener mIrcPeerChatListener;
    IrcChatClientListener mIrcChatClientListener;
    private final IrcChatManager mChatManager;
    ILiveControllerProvider mLiveControllerProvider;
    /**
     * Logged with its value before the increment when status 4 arrives, so the first connect logs
     * 0; the login log shows the current value.
     */
    private int mConnectCount = 0;
    /**
     * Incremented once for each status 0, 1, 2 or 5 received, even when recordDisconnect ignores a
     * repeat.
     */
    private int mDisconnectCount = 0;
    /**
     * Set only for the first disconnect of a run (see recordDisconnect) and read by
     * uploadDisconnectTime.
     */
    private long disconnectTime;
    /**
     * Zero until the first status 4; uploadDisconnectTime treats zero as never having connected.
     */
    private long connectTime;
    private long startTime;
    /**
     * True from the first disconnect status until the next status 4; it keeps the disconnect start
     * time and the delayed warning from being set again.
     */
    private boolean hasDisconnect;
    /**
     * Makes onDestroy take effect once, even when a kickout and a normal teardown both call it.
     */
    private boolean hasDestroy;
    /**
     * 60 000 ms after the first disconnect, warnRunable logs a warning unless a status 4 or
     * onDestroy removes it first.
     */
    private final int warnDelayTime = 60 * 1000;
    /**
     * Text form of the last handled status; statuses outside 0 to 5 leave it unchanged, so their
     * log entry repeats the previous text.
     */
    private String mNetStatus = "";
    /**
     * Defaults to true and can be overridden by the remote "ircLogOpen" config. When false,
     * priority-2 room and peer messages are still dispatched but not logged.
     */
    private boolean mPZLogOpen = true;
    /**
     * Pushed to the provider after every status change; statuses outside 0 to 5 push the previous
     * value again.
     */
    private boolean isConnected;
    private File mWorkSpaceDir;

    private static final String IRC_DATA_PATH = "irc" + File.pathSeparator + "workspace";

    /**
     * One-element arrays are passed to the manager's send calls, and index 0 is read afterwards as
     * the key for the content maps below.
     */
    private long[] preMsgId = {0};
    private long[] peerPreMsgId = {0};

    /**
     * Maps pre-message id to sent content. A send-response removes its entry; a send that never
     * gets a response keeps its entry, and a repeated id replaces the earlier content.
     */
    private HashMap<Long, String> roomMsgMap = new HashMap<>();
    private HashMap<Long, String> peerMsgMap = new HashMap<>();
    /**
     * True until the first room data update notice is handled, and set true again on every
     * disconnect status. The first update after a reconnect therefore carries local_init_topic
     * true and later ones carry false.
     */
    private boolean isInitTopic = true;
    /**
     * Set when the first login joins rooms and cleared by a logout notice for the main room; it
     * decides whether joinChildRooms joins at once or only stores the ids.
     */
    private boolean isLoginSuccess = false;
    IrcInitEntity mEntity;

    /**
     * The listeners are created here but only take effect once initController registers them with
     * the manager; the child room ids are not taken from the entity.
     */
    public IrcController(Context c, ILiveControllerProvider liveControllerProvider, IrcInitEntity entity) {
        mContext = c;
        mEntity = entity;
        mRoomids = entity.getRoomIds();
        mAlluser = entity.isAlluser();
        this.mLiveControllerProvider = liveControllerProvider;
        mIrcChatClientListener = new IrcChatClientListener();
        mIrcRoomChatListener = new IrcRoomChatListener();
        mIrcPeerChatListener = new IrcPeerChatListener();
        mChatManager = IrcChatManager.getInstance();
        // A null config value keeps the default of true.
        Boolean ircLogOpen = PzcenterBll.getInstance().getObjectConfigure("ircLogOpen", Boolean.class);
        if (ircLogOpen != null) {
            mPZLogOpen = ircLogOpen;
        }
    }

    /**
     * Must be called after construction. It logs the start of the connect, then gives the entity
     * and all four listeners to the manager, which drives every callback below.
     */
    public void initController() {
        EnterLiveRoomController.getInstance().addIrcConnectStartLog();
        mChatManager.init(mContext, mEntity, mIrcChatClientListener, mIrcPeerChatListener, mIrcRoomChatListener, mInitStatusListener);
    }

    /**
     * Forwards the request directly to the manager; its reply arrives in
     * onGetRoomHistoryBinaryMessagesResponse and is dispatched with isHistory true.
     */
    @Override
    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction, int count) {
        mChatManager.requestHistoryBinaryMessage(roomId, startMsgId, direction, count);
    }

    @Override
    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction) {
        mChatManager.requestHistoryBinaryMessage(roomId, startMsgId, direction);
    }

    /**
     * The callback list is kept by the live controller provider, so registrations live there and
     * not in this object.
     */
    @Override
    public void addBinaryMessageCallback(BinaryMessageCallback binaryMessageCallback) {
        mLiveControllerProvider.getBinaryCallbackList().add(binaryMessageCallback);
    }

    /**
     * Nothing is removed when the provider returns no list.
     */
    @Override
    public void removeBinaryMessageCallback(BinaryMessageCallback binaryMessageCallback) {
        List<BinaryMessageCallback> to = mLiveControllerProvider.getBinaryCallbackList();
        if (to != null) {
            to.remove(binaryMessageCallback);
        }
    }

    /**
     * Handles login, logout, kickout and network status events from the chat client.
     */
    class IrcChatClientListener extends ChatClientListener {
        @Override
        public void onLoginResponse(IRCDefs.LoginResp loginResp) {
            XesLog.dt(TAG, "onLoginResponse : info = " + loginResp.info + "  code = " + loginResp.code);
            int reqcode = -1;
            if (loginResp.code == 0) {
                if (mIsFirstLogin) {
                    if (mRoomids.isEmpty()) {
                        XesLog.dt(TAG, "roomids is empty");
                        return;
                    }
                    isLoginSuccess = true;
                    reqcode = mChatManager.joinRoom(mRoomids);
                    // Child room ids given to joinChildRooms before login are joined here; this is
                    // null if joinChildRooms has not been called.
                    mChatManager.joinChildRoom(mChildroomids);
                    mIsFirstLogin = false;
                    XesLog.dt(TAG, "onLoginResponse joinroom code = " + reqcode);
                }
            }
            Map map = defaultlog();
            map.put("type", "loginResponse");
            map.put("loginCode", loginResp.code + "");
            map.put("loginInfo", loginResp.info + "");
            map.put("connectCount", mConnectCount + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
        }

        @Override
        public void onLogoutNotice(IRCDefs.LogoutNotice logout) {
            XesLog.dt(TAG, "onLogoutNotice");
            String nickname = logout.userInfo.nickname;
            if (mRoomids != null && mRoomids.get(0).equals(logout.roomIds.get(0))) {
                JSONObject jsonparam = new JSONObject();
                try {
                    jsonparam.putOpt("sendTime", -1);
                    jsonparam.putOpt("onQuit", nickname);
                    jsonparam.putOpt("roomId", logout.roomIds.get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isLoginSuccess = false;
                mLiveControllerProvider.dispatchIrcMessage("local_quit", jsonparam.toString(), "irc");
            }
        }

        @Override
        public void onKickoutNotice(IRCDefs.KickoutNotice kickout) {
            XesLog.dt(TAG, "onKickoutNotice : code = " + kickout.code + " info = " + kickout.info);
            Map map = defaultlog();
            map.put("type", "onKickoutNotice");
            map.put("kickOutCode", kickout.code + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
            if (kickout.code == 301 || kickout.code == 302 || kickout.code == 399) {
                XesToastUtils.showToast("您的帐号已在其他设备登录，请重新进入直播间");
                onDestroy(mContext);
                mLiveControllerProvider.backLiveRoom();
            }
        }

        @Override
        public void onNetStatusChanged(IRCDefs.NetStatusResp netStatusResp) {
            XesLog.dt(TAG, "onNetStatusChanged : status = " + netStatusResp.netStatus);
            if (netStatusResp.netStatus == 0 || 1 == netStatusResp.netStatus || 2 == netStatusResp.netStatus || 5 == netStatusResp.netStatus) {
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("sendTime", -1);
                    json.putOpt("status", netStatusResp.netStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_netDisconnect", json.toString(), "irc");
            }
            Map map = defaultlog();
            map.put("type", "net status");
            map.put("statusCode", netStatusResp.netStatus + "");
            switch (netStatusResp.netStatus) {
                case 0:
                    isInitTopic = true;
                    isConnected = false;
                    // Only the first disconnect of a run sets the start time and posts the
                    // warning; later ones only raise the counter.
                    recordDisconnect();
                    mNetStatus = "unknown";
                    mDisconnectCount++;
                    map.put("disconnectCount", mDisconnectCount + "");
                    break;
                case 3:
                    mNetStatus = "connecting";
                    isConnected = false;
                    break;
                case 4:
                    isConnected = true;
                    mNetStatus = "connected";
                    map.put("connectCount", mConnectCount + "");
                    mConnectCount++;
                    // Must run before connectTime is updated and hasDisconnect is cleared, because
                    // it reads both to compute the durations of the run that is ending.
                    uploadDisconnectTime(false);
                    connectTime = System.currentTimeMillis();
                    hasDisconnect = false;
                    // Removes the pending warning, so a reconnect within 60 s produces no warning
                    // log.
                    LiveMainHandler.removeCallbacks(warnRunable);
                    break;
                case 1:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "unavailable";
                    mDisconnectCount++;
                    map.put("disconnectCount", mDisconnectCount + "");
                    break;
                case 2:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "serverfailed";
                    mDisconnectCount++;
                    map.put("disconnectCount", mDisconnectCount + "");
                    break;
                case 5:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "disconnected";
                    mDisconnectCount++;
                    map.put("disconnectCount", mDisconnectCount + "");
                    break;
            }
            mLiveControllerProvider.setIrcConnectedStatus(isConnected);
            map.put("status", mNetStatus);
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
            // The raw status code and its text are both passed to the enter-room log.
            EnterLiveRoomController.getInstance().addIrcConnectChangeLog(mLiveControllerProvider, netStatusResp.netStatus, mNetStatus);
        }
    }

    /**
     * Posted only by recordDisconnect and removed on status 4 and in onDestroy; when it runs, it
     * logs the last status text as a warning.
     */
    Runnable warnRunable = new Runnable() {
        @Override
        public void run() {
            UmsAgentManager.warningLog("livenew_irc_connect_fail", "irc网络已断开 netStatus = " + mNetStatus);
        }
    };


    /**
     * Turns room joins, user lists, counts, messages, binary messages, mute and room data events
     * into provider dispatches and log entries.
     */
    class IrcRoomChatListener extends RoomChatListener {
        /**
         * Collects user list parts across callbacks; it is created on first use and cleared after
         * each final part is dispatched.
         */
        private List<IRCDefs.PsIdEntity> userLists;

        @Override
        public void onJoinRoomResponse(IRCDefs.JoinRoomResp joinRoomResp) {
            mLiveControllerProvider.setIrcConnectedStatus(true);
            JSONObject jsonparam = new JSONObject();
            try {
                jsonparam.put("sendTime", -1);
                jsonparam.put("roomId", joinRoomResp.roomId);
                jsonparam.put("onJoin", joinRoomResp.userInfo.nickname);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mLiveControllerProvider.dispatchIrcMessage("local_self_joinRoom", jsonparam.toString(), "irc");
            Map map = defaultlog();
            map.put("type", "joinRoom");
            map.put("joinRoomCode", joinRoomResp.code + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
        }

        @Override
        public void onJoinRoomNotice(IRCDefs.JoinRoomNotice liveJoinRoomNotice) {
            String nickname = liveJoinRoomNotice.userInfo.nickname;
            if (mRoomids != null && mRoomids.get(0).equals(liveJoinRoomNotice.roomId)) {
                JSONObject jsonparam = new JSONObject();
                try {
                    jsonparam.putOpt("sendTime", -1);
                    jsonparam.putOpt("onJoin", nickname);
                    jsonparam.putOpt("roomId", liveJoinRoomNotice.roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_other_join", jsonparam.toString(), "irc");
            }
        }

        @Override
        public void onLeaveRoomNotice(IRCDefs.LeaveRoomNotice liveLeaveRoomNotice) {
            super.onLeaveRoomNotice(liveLeaveRoomNotice);
            String nickname = liveLeaveRoomNotice.userInfo.nickname;
            if (mRoomids != null && mRoomids.get(0).equals(liveLeaveRoomNotice.roomId)) {
                JSONObject jsonparam = new JSONObject();

                try {
                    jsonparam.putOpt("sendTime", -1);
                    jsonparam.putOpt("onQuit", nickname);
                    jsonparam.putOpt("roomId", liveLeaveRoomNotice.roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_quit", jsonparam.toString(), "irc");
            }
        }

        @Override
        public void onRecvRoomUserList(IRCDefs.RoomUserList roomUserList) {
            XesLog.dt(TAG, "onRecvRoomUserList code = " + roomUserList.code + " size = " + (roomUserList.userList == null ? 0 : roomUserList.userList.size()));
            if (userLists == null) {
                userLists = new ArrayList<>();
            }
            // code 52 delivers a part of the list, code 53 the last part; the collected list is dispatched on 53
            if (mAlluser) {
                if (52 == roomUserList.code) {
                    if (roomUserList.userList != null && !roomUserList.userList.isEmpty()) {
                        userLists.addAll(roomUserList.userList);
                    }
                } else if (53 == roomUserList.code) {
                    JSONArray users = new JSONArray();
                    onUserList = true;
                    if (roomUserList.userList != null && !roomUserList.userList.isEmpty()) {
                        userLists.addAll(roomUserList.userList);
                    }
                    for (int i = 0; i < userLists.size(); i++) {
                        users.put(userLists.get(i).nickname);
                        if (userLists.get(i).nickname.startsWith("t_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setTeacherIrcId(userLists.get(i).nickname);
                        }
                        if (userLists.get(i).nickname.startsWith("f_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setCounselorIrcId(userLists.get(i).nickname);
                        }
                    }
                    JSONObject jsonparam = new JSONObject();
                    try {
                        jsonparam.putOpt("sendTime", -1);
                        jsonparam.putOpt("users", users);
                        jsonparam.putOpt("roomId", roomUserList.roomId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userList", jsonparam.toString(), "irc");
                    JSONObject jsonobj = new JSONObject();
                    try {
                        jsonobj.putOpt("sendTime", -1);
                        JSONObject jsonInt = new JSONObject();
                        // The count is the size of the collected list, not a server-supplied
                        // total.
                        jsonInt.putOpt("count", userLists.size());
                        jsonInt.putOpt("roomId", roomUserList.roomId);
                        jsonobj.putOpt("local_userCount", jsonInt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userCount", jsonobj.toString(), "irc");
                    // Clearing here lets the next list request start from an empty list.
                    userLists.clear();
                }
            } else {
                if (52 == roomUserList.code) {
                    if (roomUserList.userList != null && !roomUserList.userList.isEmpty()) {
                        userLists.addAll(roomUserList.userList);
                    }
                } else if (53 == roomUserList.code) {
                    JSONArray users = new JSONArray();
                    onUserList = true;
                    if (roomUserList.userList != null && !roomUserList.userList.isEmpty()) {
                        userLists.addAll(roomUserList.userList);
                    }
                    for (int i = 0; i < userLists.size(); i++) {
                        users.put(userLists.get(i).nickname);
                        if (userLists.get(i).nickname.startsWith("t_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setTeacherIrcId(userLists.get(i).nickname);
                        }
                        if (userLists.get(i).nickname.startsWith("f_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setCounselorIrcId(userLists.get(i).nickname);
                        }
                    }
                    JSONObject jsonparam = new JSONObject();
                    try {
                        jsonparam.putOpt("sendTime", -1);
                        jsonparam.putOpt("users", users);
                        jsonparam.putOpt("roomId", roomUserList.roomId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userList", jsonparam.toString(), "irc");
                    userLists.clear();
                }
            }
        }

        @Override
        public void onRecvRoomMetaData(IRCDefs.RoomMetaData roomMetaData) {
            if (51 == roomMetaData.code && roomMetaData.content.containsKey("number")) {
                int count = 0;
                try {
                    JSONObject jsonobj = new JSONObject();
                    count = Integer.parseInt(roomMetaData.content.get("number"));
                    jsonobj.putOpt("sendTime", -1);
                    jsonobj.putOpt("count", count);
                    jsonobj.putOpt("roomId", roomMetaData.roomId);
                    mLiveControllerProvider.dispatchIrcMessage("local_userCount", jsonobj.toString(), "irc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRecvRoomMessage(IRCDefs.RoomChatMessage roomChatMessage) {
            try {
                int localType = new JSONObject(roomChatMessage.content).optInt("type");
                if (roomChatMessage.msgPriority == 2) {
                    XesLog.dt(TAG, "msgId : " + roomChatMessage.msgId + " content : " + roomChatMessage.content);
                    JSONObject json = new JSONObject(roomChatMessage.content);
                    json.putOpt("sendTime", -1);
                    json.putOpt("local_sender", roomChatMessage.fromUserId.nickname);
                    String jsontype2 = json.optString("type");
                    mLiveControllerProvider.dispatchIrcMessage(jsontype2, json.toString(), "");

                    if (mPZLogOpen) {
                        Map map = defaultlog();
                        map.put("type", "roomMessage");
                        map.put("priority", "info");
                        map.put("priorityCode", "2");
                        map.put("sender", roomChatMessage.fromUserId.nickname + "");
                        map.put("msg", roomChatMessage.content + "");
                        map.put("msgId", roomChatMessage.msgId + "");
                        mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
                    }
                } else {
                    XesLog.dt(TAG, "msgId : " + roomChatMessage.msgId + " content : " + roomChatMessage.content);
                    JSONObject json = new JSONObject(roomChatMessage.content);
                    json.putOpt("sendTime", -1);
                    json.put("local_sender", roomChatMessage.fromUserId.nickname);
                    mLiveControllerProvider.dispatchIrcMessage(String.valueOf(localType), json.toString(), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRecvRoomBinaryMessage(IRCDefs.RoomChatBinaryMessage message) {
            if (message == null) {
                return;
            }
            BinaryMessage e = new BinaryMessage();
            BinaryMessageInfo ci = new BinaryMessageInfo();
            ci.key = message.key;
            ci.keyMsgId = message.keyMsgId;
            ci.msgId = message.msgId;
            ci.content = message.content;
            ci.timestamp = message.timestamp;
            ci.from = message.from.nickname;
            e.isHistory = false;
            ArrayList<BinaryMessageInfo> contents = new ArrayList<>();
            contents.add(ci);
            e.contents = contents;

            mLiveControllerProvider.dispatchBinaryMessage(e);
        }

        @Override
        public void onSendRoomMessageResp(IRCDefs.SendRoomMessageResp jmsg) {
            XesLog.dt(TAG, "onSendRoomMessageResp code = " + jmsg.code);
            long preMsgId = jmsg.preMsgId;
            long msgId = jmsg.msgId;
            String msgString = "";
            if (roomMsgMap.containsKey(preMsgId)) {
                msgString = roomMsgMap.get(preMsgId);
                roomMsgMap.remove(preMsgId);
            }
            Map map = defaultlog();
            map.put("type", "sendRoomMsgResp");
            map.put("code", jmsg.code + "");
            map.put("info", jmsg.info);
            map.put("toRoomId", jmsg.toRoomId + "");
            map.put("preMsgId", preMsgId + "");
            map.put("msgId", msgId + "");
            map.put("msg", msgString + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
        }

        @Override
        public void onRecvRoomUserCountUpdateNotice(IRCDefs.RoomUserCountUpdateNotice roomUserCountUpdateNotice) {
            XesLog.dt(TAG, "onRecvRoomUserCountUpdateNotice size = " + roomUserCountUpdateNotice.userCount.size());
            HashMap<String, Integer> userCount = roomUserCountUpdateNotice.userCount;
            Iterator<String> iterator = userCount.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject json = new JSONObject();
                try {
                    json.putOpt("sendTime", -1);
                    json.putOpt("count", userCount.get(key));
                    json.putOpt("roomId", key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_userCount", json.toString(), "irc");
            }
        }

        @Override
        public void onGetRoomHistoryBinaryMessagesResponse(IRCDefs.RoomHistoryBinaryMessages msg) {
            BinaryMessage e = new BinaryMessage();
            if (msg == null) {
                e.code = -1;
            } else {
                //拷贝
                e.code = msg.code;
                e.info = msg.info;
                e.key = msg.key;
                e.order = msg.order;
                e.traceId = msg.traceId;
                e.contents = new ArrayList<>();
                if (msg.content != null) {
                    for (IRCDefs.RoomChatBinaryMessage rcm : msg.content) {
                        BinaryMessageInfo ci = new BinaryMessageInfo();
                        ci.key = rcm.key;
                        ci.keyMsgId = rcm.keyMsgId;
                        ci.msgId = rcm.msgId;
                        ci.content = rcm.content;
                        ci.timestamp = rcm.timestamp;
                        ci.from = rcm.from.nickname;
                        e.contents.add(ci);
                    }
                }
            }
            e.isHistory = true;
            mLiveControllerProvider.dispatchBinaryMessage(e);
        }


        @Override
        public void onGetRoomUserListResponse(IRCDefs.GetRoomUserListResp jmsg) {
        }


        @Override
        public void onMuteRoomNotice(IRCDefs.MuteRoomNotice muteRoomNotice) {
            XesLog.dt(TAG, "onMuteRoomNotice from = " + muteRoomNotice.handler.nickname + " roomId = " + muteRoomNotice.roomId + " flag = " + muteRoomNotice.flag);
            JSONObject json = new JSONObject();
            try {
                json.putOpt("sendTime", -1);
                json.putOpt("roomId", muteRoomNotice.roomId);
                json.putOpt("flag", muteRoomNotice.flag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLiveControllerProvider.dispatchIrcMessage("local_mute", json.toString(), "irc");
        }


        @Override
        public void onRecvRoomDataUpdateNotice(IRCDefs.RoomData roomData) {
            XesLog.dt(TAG, "onRecvRoomDataUpdateNotice sender" + roomData.handler.nickname);
            HashMap<String, IRCDefs.RoomDataElement> data = roomData.data;
            if (data != null) {
                JSONObject jsonEntire = new JSONObject();
                for (String key : data.keySet()) {
                    JSONObject jsonContent = null;
                    try {
                        jsonContent = new JSONObject(data.get(key).value);
                        jsonContent.put("local_sender", roomData.handler.nickname);
                        jsonContent.put("local_init_topic", isInitTopic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msgValue = data.get(key).value;
                    if (jsonContent != null) {
                        msgValue = jsonContent.toString();
                    }
                    XesLog.dt(TAG, "onRecvRoomDataUpdateNotice  key=" + key + "  value = " + data.get(key).value);
                    mLiveControllerProvider.dispatchIrcMessage(key, msgValue, "irc");
                    try {
                        JSONObject jsonEntireContent = new JSONObject(data.get(key).value);
                        jsonEntireContent.put("save", data.get(key).save);
                        jsonEntire.put(key, jsonEntireContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isInitTopic = false;
                Map map = defaultlog();
                map.put("type", "roomDataUpdataeNotice");
                map.put("RoomId", roomData.roomId + "");
                map.put("msgId", String.valueOf(roomData.msgId));
                map.put("sender", roomData.handler.nickname);
                map.put("msg", jsonEntire.toString());
                mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
            }
        }


        @Override
        public void onGetRoomDataResponse(IRCDefs.GetRoomDataResp getRoomDataResp) {
            XesLog.dt(TAG, "onGetRoomDataResponse sender code = " + getRoomDataResp.code + " info = " + getRoomDataResp.info);
            HashMap<String, IRCDefs.RoomDataElement> datas = getRoomDataResp.datas;
            HashMap<String, String> pulishDatas = new HashMap<>();
            if (datas != null) {
                JSONObject jsonEntire = new JSONObject();
                for (String key : datas.keySet()) {
                    pulishDatas.put(key, datas.get(key).value);
                    try {
                        JSONObject jsonEntireContent = new JSONObject(datas.get(key).value);
                        jsonEntireContent.put("save", datas.get(key).save);
                        jsonEntire.put(key, jsonEntireContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mLiveControllerProvider.dispatchIrcMessage(pulishDatas);
                Map map = defaultlog();
                map.put("type", "roomDataResp");
                map.put("roomId", getRoomDataResp.roomId + "");
                map.put("info", getRoomDataResp.info + "");
                map.put("code", getRoomDataResp.code + "");
                map.put("request", getRoomDataResp.requestId + "");
                map.put("msg", pulishDatas.toString());
                mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
            }
        }

        @Override
        public void onGetLiveStatisticsResponse(IRCDefs.GetLiveStatisticsResp getLiveStatisticsResp) {
            XesLog.dt(TAG, "onGetLiveStatisticsResponse key = " + getLiveStatisticsResp.key + " data tostring = " + getLiveStatisticsResp.datas.toString());
        }

    }


    /**
     * Handles incoming peer messages and responses to sent peer messages.
     */
    class IrcPeerChatListener extends PeerChatListener {

        @Override
        public void onRecvPeerMessage(IRCDefs.PeerChatMessage pm) {
            if (pm.content == null) {
                return;
            }
            XesLog.dt(TAG, "onRecvPeerMessage : from = " + pm.fromUserId + " content = " + pm.content);
            try {
                JSONObject json = new JSONObject(pm.content);
                String jsonType = json.optString("type", "");
                if (!XesStringUtils.isEmpty(jsonType)) {
                    json.put("sendTime", -1);
                    json.put("local_sender", pm.fromUserId.nickname);
                    mLiveControllerProvider.dispatchIrcMessage(jsonType, json.toString(), "irc");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (2 == pm.msgPriority && !mPZLogOpen) {
                return;
            }
            String priority = "";
            switch (pm.msgPriority) {
                case 1:
                    priority = "notice";
                    break;
                case 99:
                    priority = "pri";
                    break;
                case 98:
                    priority = "interact";
                    break;
                case 2:
                    priority = "info";
                    break;
            }

            Map map = defaultlog();
            map.put("type", "peerMessage");
            map.put("priority", priority);
            map.put("priorityCode", pm.msgPriority + "");
            map.put("sender", pm.fromUserId.nickname + "");
            map.put("msg", pm.content + "");
            map.put("msgId", pm.msgId + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
        }

        @Override
        public void onSendPeerMessageResponse(IRCDefs.SendPeerMessageResp jmsg) {
            XesLog.dt(TAG, "onSendPeerMessageResponse code = " + jmsg.code + " info = " + jmsg.info + " msgId" + jmsg.msgId);
            long preMsgId = jmsg.preMsgId;
            long msgId = jmsg.msgId;
            String msgString = "";
            if (peerMsgMap.containsKey(preMsgId)) {
                msgString = peerMsgMap.get(preMsgId);
                peerMsgMap.remove(preMsgId);
            }
            Map map = defaultlog();
            map.put("type", "peerMsgResp");
            map.put("code", jmsg.code + "");
            map.put("info", jmsg.info + "");
            map.put("toNickName", jmsg.toUserInfo.nickname + "");
            map.put("preMsgId", preMsgId + "");
            map.put("msgId", msgId + "");
            map.put("msg", msgString + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
        }
    }


    /**
     * Returns the manager's request code unchanged; the data arrives in onGetRoomDataResponse.
     */
    public int requestAllRoomData(String key) {
        return mChatManager.requestAllRoomData(key);
    }

    public int requestRoomData(String key, List<String> values) {
        return mChatManager.requestRoomData(key, values);
    }

    @Override
    public boolean sendMessage(String content) {
        return sendMessage(null, content);
    }

    /**
     * Every log entry from this class is sent under this event id, which defaultlog also writes
     * into the map.
     */
    private final String eventid = "IRCMessage";

    @Override
    public boolean sendMessage(String roomid, String content) {
        List<String> rooms = new ArrayList<>();
        if (mRoomids.size() > 0 && XesStringUtils.isEmpty(roomid)) {
            rooms = mRoomids;
        } else {
            rooms.add(roomid);
        }
        boolean sendMessage = mChatManager.sendMessage(rooms, content, preMsgId);
        roomMsgMap.put(preMsgId[0], content);
        return sendMessage;
    }

    @Override
    public boolean sendPeerMessage(String[] ids, String content, @IrcPriority int priority) {
        List<IRCDefs.PsIdEntity> peerIds = new ArrayList<>();
        for (String id : ids) {
            peerIds.add(new IRCDefs.PsIdEntity(id, ""));
        }
        boolean sendPeerMessage = mChatManager.sendPeerMessage(ids, content, priority, peerPreMsgId);
        peerMsgMap.put(peerPreMsgId[0], content);
        return sendPeerMessage;
    }

    @Override
    public boolean sendPeerMessage(String id, String content, @IrcPriority int priority) {
        return sendPeerMessage(new String[]{id}, content, priority);
    }

    @Override
    public boolean sendNoticeToMain(String content) {
        String ircid = mLiveControllerProvider.getDataStorage().getRoomData().getTeacherIrcId();
        return sendPeerMessage(ircid, content, 1);
    }

    @Override
    public boolean sendNoticeToCounselor(String content) {
        String ircid = mLiveControllerProvider.getDataStorage().getRoomData().getCounselorIrcId();
        return sendPeerMessage(ircid, content, 1);
    }

    /**
     * Builds a new map of common fields on each call, so callers can add their own keys. One room
     * is written as roomId; several as roomId, roomId1, roomId2 and so on, so [A,B,C] gives
     * roomId=A, roomId1=B and roomId2=C.
     */
    private Map<String, String> defaultlog() {
        Map map = new HashMap();
        map.put("eventid", eventid);
        map.put("traceId", mSid.toString());
        map.put("nickname", mEntity.getNickname());
        map.put("timeStamp", mLiveControllerProvider.getDataStorage().getRoomData().getServeNowTime() + "");
        map.put("userId", mLiveControllerProvider.getDataStorage().getUserInfo().getId());
        map.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        map.put("devicename", DeviceInfo.getDeviceName());
        for (int i = 0; i < mRoomids.size(); i++) {
            if (mRoomids.size() == 1) {
                map.put("roomId", mRoomids.get(i));
            } else {
                map.put("roomId" + (i == 0 ? "" : i), mRoomids.get(i));
            }
        }
        map.put("platform", "android");
        map.put("clientIp", IpAddressUtil.USER_IP);
        return map;
    }

    @Override
    public void testDispatchIrcMessage(String type, String msg, String tag) {
        mLiveControllerProvider.dispatchIrcMessage(type, msg, tag);
    }


    @Override
    public int joinChildRooms(List<String> childroomids) {
        mChildroomids = childroomids;
        int code = 0;
        if (isLoginSuccess) {
            code = mChatManager.joinChildRoom(childroomids);
        }
        return code;
    }

    /**
     * Synchronized together with hasDestroy so that concurrent or repeated calls tear down only
     * once. It removes the warning, logs the durations in destroy mode, then destroys the manager;
     * the ircDestroy entry is written from the manager's callback with its result code.
     */
    public synchronized void onDestroy(Context c) {
        if (hasDestroy) {
            return;
        }
        hasDestroy = true;
        LiveMainHandler.removeCallbacks(warnRunable);
        uploadDisconnectTime(true);
        mChatManager.destroy(c, new IrcInitStatusListener() {
            @Override
            public void processResult(String process, int code) {
                Map map = defaultlog();
                map.put("type", "ircDestroy");
                map.put("code", code + "");
                map.put("startTime", startTime + "");
                mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
                XesLog.dt(TAG, "onDestroy");
            }
        });
    }

    /**
     * Only the first disconnect of a run takes effect. Example: status 5 at 0 s and status 0 at 10
     * s keep disconnectTime at 0 s and post one warning, due at 60 s unless status 4 comes first.
     */
    private void recordDisconnect() {
        if (!hasDisconnect) {
            hasDisconnect = true;
            disconnectTime = System.currentTimeMillis();
            LiveMainHandler.postDelayed(warnRunable,
                    warnDelayTime);
        }
    }

    /**
     * After a disconnect, disconnectDuration is now minus disconnectTime and totalDuration is now
     * minus connectTime, or the disconnect duration if never connected. Example: connected at
     * 1000, disconnected at 5000 and reconnected at 8000 gives 3000 and 7000. A connect with no
     * prior disconnect logs nothing.
     */
    private void uploadDisconnectTime(boolean onDestroy) {
        if (hasDisconnect) {
            Map<String, String> log = defaultlog();
            log.put("type", "disconnectTime");
            long current = System.currentTimeMillis();
            long disTime = current - disconnectTime;
            long connectTotal = 0;
            if (connectTime == 0) {
                connectTotal = disTime;
            } else {
                connectTotal = (current - connectTime);
            }
            log.put("disconnectDuration", disTime + "");
            log.put("totalDuration", connectTotal + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, log);
        } else if (onDestroy) {
            Map<String, String> log = defaultlog();
            log.put("type", "disconnectTime");
            long current = System.currentTimeMillis();
            long disTime = 0;
            long connectTotal = 0;
            if (connectTime == 0) {
                if (disconnectTime != 0) {
                    disTime = current - disconnectTime;
                }
                connectTotal = disTime;
            } else {
                connectTotal = (current - connectTime);
            }
            log.put("disconnectDuration", disTime + "");
            log.put("totalDuration", connectTotal + "");
            mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, log);
        }
    }

    /**
     * Stores the codes reported for "initSdk", "initInfo" and "login" and ignores other step
     * names. The codes are never reset, so once all three are set, every later report writes
     * another ircInit entry.
     */
    IrcInitStatusListener mInitStatusListener = new IrcInitStatusListener() {
        private int initcode = -1;
        private int loginCode = -1;
        private int infoCode = -1;

        @Override
        public void processResult(String process, int code) {
            if (process.equals("initSdk")) {
                initcode = code;
            } else if (process.equals("initInfo")) {
                infoCode = code;
            } else if (process.equals("login")) {
                loginCode = code;
            }
            // log once all three init steps have reported
            if (loginCode != -1 && infoCode != -1 && initcode != -1) {
                Map map = defaultlog();
                map.put("type", "ircInit");
                map.put("initCode", initcode + "");
                // A code of 0 is labelled success and any other value fail; infoCode gets no
                // label.
                map.put("initSDKState", initcode == 0 ? "success" : "fail");
                map.put("loginCode", loginCode + "");
                map.put("initLoginState", loginCode == 0 ? "success" : "fail");
                map.put("infoCode", infoCode + "");
                map.put("classId", mEntity.getClassId());
                map.put("businessId", mEntity.getBusinessId());
                map.put("roomUserMode",mAlluser?"0":"1");
                mLiveControllerProvider.getDLLogger().log2SnoPv(eventid, map);
            }
        }
    };
}
