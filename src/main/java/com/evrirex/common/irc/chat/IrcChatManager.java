/*
 * Runs one chat connection at a time for the app: init replaces any previous link, stores the
 * listeners and opens a ChatLink whose callbacks drive everything else. Each open sends a login
 * frame, and the login answer in receive sets mLoggedIn and joins the remembered rooms again. Each
 * public request takes the instance lock, checks mLoggedIn, numbers itself from a counter and
 * sends one JSON frame. Server frames are dispatched by their "op" into IRCDefs objects for the
 * room, peer or client listener. init must run before any request, and destroy closes the link and
 * drops the listeners.
 */
package com.evrirex.common.irc.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evrirex.common.irc.ChatLink;
import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.lib.log.XesLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The live room's chat: set-up with the room's chat account, rooms, room data, room and peer
 * messages, and the binary message history, reported to the listeners on the main thread.
 * <p>
 * The messages travel over a {@link ChatLink} to the chat server the setting names, in this app's
 * own format (one JSON object a frame, see ChatLink). Logged in, the chat joins the rooms it is
 * asked to; after a dropped connection it connects, logs in and joins them again by itself. Without a
 * chat server ({@link ChatLink#CHAT_SERVER_PORT} unset) set-up reports "login" as failed
 * ({@link #CODE_NO_ENGINE}) and the connection as unavailable, nothing is joined or sent, and
 * requests are answered with failures. Messages handed over always get their local ids, which the
 * live controller keys its send log by.
 */
public class IrcChatManager {

    private static final String TAG = "IrcChatManager";

    /**
     * No chat server: the step could not run.
     */
    public static final int CODE_NO_ENGINE = -1;
    /**
     * The chat is not logged in.
     */
    public static final int CODE_NOT_LOGIN = -2;
    /**
     * These are the values of IRCDefs.NetStatusResp; 0 (unknown) is never sent.
     */
    private static final int NET_STATUS_UNAVAILABLE = 1;
    private static final int NET_STATUS_SERVER_FAILED = 2;
    private static final int NET_STATUS_CONNECTING = 3;
    private static final int NET_STATUS_CONNECTED = 4;
    private static final int NET_STATUS_DISCONNECTED = 5;
    /**
     * The last part of a room's user list.
     */
    private static final int USER_LIST_LAST = 53;

    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile IrcChatManager instance;

    /**
     * Set by init and read by login on every open, so a reconnect logs in with the same account
     * and live.
     */
    private IrcInitEntity mEntity;
    private ChatClientListener mClientListener;
    private PeerChatListener mPeerListener;
    private RoomChatListener mRoomListener;
    private IrcInitStatusListener mStatusListener;
    private ChatLink mLink;
    /**
     * True only between a login answer with code 0 and a close or a new init or destroy; every
     * request checks it under the instance lock.
     */
    private boolean mLoggedIn;
    /**
     * Makes sure "login" is reported once per init. For example, if the first connect fails before
     * opening, -1 is reported; a later successful login on reconnect still sends CONNECTED and
     * onLoginResponse, but no second "login" result.
     */
    private boolean mLoginReported;
    /**
     * The rooms asked for, joined again after a reconnect.
     */
    private final Set<String> mRooms = new LinkedHashSet<>();
    /**
     * One counter shared by room and peer messages, so their local ids never collide; it also
     * advances on sends that fail.
     */
    private long mLocalMsgId;
    /**
     * Ids of room-data requests, starting at 1, so a returned id is always positive and never
     * matches a failure code.
     */
    private int mRequestId;
    /**
     * Ids sent with history requests.
     */
    private long mTraceId;

    public static IrcChatManager getInstance() {
        if (instance == null) {
            synchronized (IrcChatManager.class) {
                if (instance == null) {
                    instance = new IrcChatManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context, IrcInitEntity entity, ChatClientListener clientListener,
                                  PeerChatListener peerListener, RoomChatListener roomListener,
                                  IrcInitStatusListener statusListener) {
        // Closing first clears mLoggedIn and the room set, so a second init starts logged out with
        // no rooms to rejoin.
        closeLink();
        mEntity = entity;
        mClientListener = clientListener;
        mPeerListener = peerListener;
        mRoomListener = roomListener;
        mStatusListener = statusListener;
        // Reset so that this init reports its own login result once.
        mLoginReported = false;
        URI server = ChatLink.serverUri();
        // A null entity or an empty nickname counts as missing info and stops set-up below.
        boolean hasInfo = entity != null && !TextUtils.isEmpty(entity.getNickname());
        XesLog.dt(TAG, "init nickname=" + (entity != null ? entity.getNickname() : null) + " server=" + server);
        if (statusListener != null) {
            // initSdk is always reported as 0; initInfo is 0 or CODE_NO_ENGINE, depending on the
            // check above.
            statusListener.processResult("initSdk", 0);
            statusListener.processResult("initInfo", hasInfo ? 0 : CODE_NO_ENGINE);
        }
        // mLink stays null here, and mLoggedIn stays false after closeLink, so every later request
        // fails its login check before it touches the link.
        if (server == null || !hasInfo) {
            reportLogin(CODE_NO_ENGINE);
            netStatus(NET_STATUS_UNAVAILABLE);
            return;
        }
        netStatus(NET_STATUS_CONNECTING);
        mLink = new ChatLink("irc " + entity.getNickname(), server, new ChatLink.Receiver() {
            @Override
            public void onOpen() {
                // Runs on every open, including reopens after a drop, so the session is always
                // re-established before any rejoin.
                login();
            }

            @Override
            public void onFrame(JSONObject frame) {
                receive(frame);
            }

            @Override
            public void onClosed(boolean wasOpen) {
                // Cleared under the instance lock, the same lock the request methods hold when
                // they read it.
                synchronized (IrcChatManager.this) {
                    mLoggedIn = false;
                }
                // Closing before any open means the server was never reached: login is reported as
                // -1 (only if nothing was reported yet) with status 2; after an open, only status
                // 5 is sent.
                if (!wasOpen) {
                    reportLogin(CODE_NO_ENGINE);
                }
                netStatus(wasOpen ? NET_STATUS_DISCONNECTED : NET_STATUS_SERVER_FAILED);
            }

            @Override
            public void onConnecting() {
                netStatus(NET_STATUS_CONNECTING);
            }
        });
        mLink.open();
    }

    private synchronized void login() {
        // The link can be closed by destroy or a new init between the open callback and this call.
        if (mLink == null) {
            return;
        }
        JSONObject frame = frame("login");
        put(frame, "nickname", mEntity.getNickname());
        put(frame, "psid", mEntity.getPsimId());
        put(frame, "liveId", mEntity.getLiveId());
        put(frame, "businessId", mEntity.getBusinessId());
        put(frame, "classId", mEntity.getClassId());
        put(frame, "appId", mEntity.getAppId());
        // Tells the server whether to list every user of the room.
        put(frame, "alluser", mEntity.isAlluser());
        mLink.send(frame);
    }

    /**
     * @return 0 when the rooms were asked for, otherwise a failure code
     */
    public int joinRoom(List<String> roomIds) {
        return join(roomIds);
    }

    /**
     * No child rooms is no request (0).
     */
    public int joinChildRoom(List<String> roomIds) {
        // A null or empty list returns 0 without checking the login or sending anything.
        return roomIds == null || roomIds.isEmpty() ? 0 : join(roomIds);
    }

    private synchronized int join(List<String> roomIds) {
        if (!mLoggedIn) {
            return CODE_NOT_LOGIN;
        }
        // Rooms are remembered before the send, so even after a failed send they are joined on the
        // next login. The LinkedHashSet drops duplicates and keeps the order in which rooms were
        // asked for.
        mRooms.addAll(roomIds);
        JSONObject frame = frame("join");
        put(frame, "rooms", new JSONArray(roomIds));
        // A failed send is reported as CODE_NOT_LOGIN, the same as being logged out.
        return mLink.send(frame) ? 0 : CODE_NOT_LOGIN;
    }

    /**
     * Sent as an info message ({@link IrcPriority#INFO}).
     *
     * @param preMsgId out: [0] gets the local id of the message, which the send answer carries
     * @return whether the message went out
     */
    public synchronized boolean sendMessage(List<String> roomIds, String content, long[] preMsgId) {
        // The id is assigned before the login check, so the caller always gets one. For example,
        // two calls while logged out still get ids 1 and 2.
        preMsgId[0] = ++mLocalMsgId;
        if (!mLoggedIn) {
            return false;
        }
        JSONObject frame = frame("room");
        put(frame, "rooms", new JSONArray(roomIds));
        put(frame, "content", content);
        put(frame, "priority", IrcPriority.INFO);
        put(frame, "preMsgId", preMsgId[0]);
        return mLink.send(frame);
    }

    public synchronized boolean sendPeerMessage(String[] ids, String content, @IrcPriority int priority,
                                                long[] preMsgId) {
        preMsgId[0] = ++mLocalMsgId;
        if (!mLoggedIn) {
            return false;
        }
        // The id array is copied in order into the "to" list.
        JSONArray to = new JSONArray();
        for (String id : ids) {
            to.put(id);
        }
        JSONObject frame = frame("peer");
        put(frame, "to", to);
        put(frame, "content", content);
        put(frame, "priority", priority);
        put(frame, "preMsgId", preMsgId[0]);
        return mLink.send(frame);
    }

    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction) {
        // A count of 0 asks for all messages.
        requestHistoryBinaryMessage(roomId, startMsgId, direction, 0);
    }

    /**
     * The binary messages of the key after startMsgId (direction true, oldest first) or before it
     * (false, newest first), at most count of them (0: all). The answer comes through the room
     * listener: a failure while not logged in.
     */
    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction, int count) {
        // The lock covers only the send; the local failure answer below is delivered after the
        // lock is released.
        synchronized (this) {
            if (mLoggedIn) {
                JSONObject frame = frame("history");
                put(frame, "key", roomId);
                put(frame, "start", startMsgId);
                put(frame, "order", direction);
                put(frame, "count", count);
                put(frame, "traceId", ++mTraceId);
                // Only a successful send returns here; being logged out or a failed send falls
                // through to the local failure answer.
                if (mLink.send(frame)) {
                    return;
                }
            }
        }
        RoomChatListener listener = mRoomListener;
        if (listener == null) {
            return;
        }
        // The failure answer carries a traceId of 0, even when the counter was already advanced
        // for a send that failed.
        IRCDefs.RoomHistoryBinaryMessages answer = new IRCDefs.RoomHistoryBinaryMessages();
        answer.code = CODE_NOT_LOGIN;
        answer.info = "not login";
        answer.key = roomId;
        answer.order = direction;
        answer.content = new ArrayList<>();
        listener.onGetRoomHistoryBinaryMessagesResponse(answer);
    }

    /**
     * @return the request's id, or a failure code
     */
    public int requestAllRoomData(String key) {
        // Null keys means no "keys" field is sent, which asks for all of the room's data.
        return requestRoomData(key, null);
    }

    /**
     * @param values the data keys asked for; null for all of the room's data
     */
    public synchronized int requestRoomData(String key, List<String> values) {
        if (!mLoggedIn) {
            return CODE_NOT_LOGIN;
        }
        // The counter advances only while logged in. The first request after start gets 1, the
        // next 2.
        int requestId = ++mRequestId;
        JSONObject frame = frame("roomData");
        put(frame, "room", key);
        if (values != null) {
            put(frame, "keys", new JSONArray(values));
        }
        put(frame, "requestId", requestId);
        return mLink.send(frame) ? requestId : CODE_NOT_LOGIN;
    }

    /**
     * The "destroy" result goes to the listener passed here, because the stored one is cleared
     * first; mEntity is kept.
     */
    public synchronized void destroy(Context context, IrcInitStatusListener statusListener) {
        closeLink();
        mRoomListener = null;
        mPeerListener = null;
        mClientListener = null;
        mStatusListener = null;
        if (statusListener != null) {
            statusListener.processResult("destroy", 0);
        }
    }

    /**
     * Only called from init and destroy, both of which already hold the instance lock.
     */
    private void closeLink() {
        if (mLink != null) {
            mLink.close();
            mLink = null;
        }
        mLoggedIn = false;
        mRooms.clear();
    }

    /**
     * The first report after init wins, and later ones are ignored.
     */
    private void reportLogin(int code) {
        IrcInitStatusListener listener = mStatusListener;
        if (listener != null && !mLoginReported) {
            mLoginReported = true;
            listener.processResult("login", code);
        }
    }

    private void netStatus(int status) {
        ChatClientListener listener = mClientListener;
        if (listener != null) {
            listener.onNetStatusChanged(new IRCDefs.NetStatusResp(status));
        }
    }

    /**
     * A frame from the server, on the main thread.
     */
    private void receive(JSONObject f) {
        // Each listener is read once into a local, so a destroy during dispatch cannot null it
        // halfway.
        RoomChatListener room = mRoomListener;
        PeerChatListener peer = mPeerListener;
        ChatClientListener client = mClientListener;
        switch (f.optString("op")) {
            case "login": {
                IRCDefs.LoginResp resp = new IRCDefs.LoginResp();
                resp.code = f.optInt("code");
                resp.info = f.optString("info");
                List<String> rejoin;
                synchronized (this) {
                    // The login flag and the copy of the rooms are taken together under the lock,
                    // so the rejoin list matches the state that was set.
                    mLoggedIn = resp.code == 0;
                    rejoin = new ArrayList<>(mRooms);
                }
                // The login result is reported before the CONNECTED status and the rejoin.
                reportLogin(resp.code);
                if (resp.code == 0) {
                    netStatus(NET_STATUS_CONNECTED);
                    if (!rejoin.isEmpty()) {
                        // Sends the whole remembered set again in one frame; join adds them to
                        // mRooms again, which changes nothing.
                        join(rejoin);
                    }
                }
                if (client != null) {
                    client.onLoginResponse(resp);
                }
                break;
            }
            case "join": {
                IRCDefs.JoinRoomResp resp = new IRCDefs.JoinRoomResp();
                resp.code = f.optInt("code");
                resp.info = f.optString("info");
                resp.roomId = f.optString("room");
                resp.userInfo = user(f.optJSONObject("user"));
                if (room != null) {
                    room.onJoinRoomResponse(resp);
                }
                break;
            }
            case "joined": {
                IRCDefs.JoinRoomNotice notice = new IRCDefs.JoinRoomNotice();
                notice.roomId = f.optString("room");
                notice.userInfo = user(f.optJSONObject("user"));
                if (room != null) {
                    room.onJoinRoomNotice(notice);
                }
                break;
            }
            case "left": {
                IRCDefs.LeaveRoomNotice notice = new IRCDefs.LeaveRoomNotice();
                notice.roomId = f.optString("room");
                notice.userInfo = user(f.optJSONObject("user"));
                if (room != null) {
                    room.onLeaveRoomNotice(notice);
                }
                break;
            }
            case "users": {
                IRCDefs.RoomUserList list = new IRCDefs.RoomUserList();
                // Always the last part, because one frame holds the whole list.
                list.code = USER_LIST_LAST;
                list.roomId = f.optString("room");
                list.userList = new ArrayList<>();
                JSONArray users = f.optJSONArray("users");
                // A missing "users" array gives an empty list, and a non-object entry becomes a
                // user with empty fields.
                for (int i = 0; users != null && i < users.length(); i++) {
                    list.userList.add(user(users.optJSONObject(i)));
                }
                if (room != null) {
                    room.onRecvRoomUserList(list);
                }
                break;
            }
            case "count": {
                IRCDefs.RoomUserCountUpdateNotice notice = new IRCDefs.RoomUserCountUpdateNotice();
                notice.userCount = new HashMap<>();
                JSONObject counts = f.optJSONObject("counts");
                if (counts != null) {
                    for (Iterator<String> keys = counts.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        notice.userCount.put(key, counts.optInt(key));
                    }
                }
                if (room != null) {
                    room.onRecvRoomUserCountUpdateNotice(notice);
                }
                break;
            }
            case "room": {
                IRCDefs.RoomChatMessage message = new IRCDefs.RoomChatMessage();
                message.roomId = f.optString("room");
                message.msgId = f.optLong("msgId");
                message.msgPriority = f.optInt("priority");
                message.content = f.optString("content");
                message.fromUserId = user(f.optJSONObject("from"));
                if (room != null) {
                    room.onRecvRoomMessage(message);
                }
                break;
            }
            case "roomSent": {
                IRCDefs.SendRoomMessageResp resp = new IRCDefs.SendRoomMessageResp();
                resp.code = f.optInt("code");
                resp.info = f.optString("info");
                resp.toRoomId = f.optString("room");
                resp.preMsgId = f.optLong("preMsgId");
                resp.msgId = f.optLong("msgId");
                if (room != null) {
                    room.onSendRoomMessageResp(resp);
                }
                break;
            }
            case "peer": {
                IRCDefs.PeerChatMessage message = new IRCDefs.PeerChatMessage();
                message.msgId = f.optLong("msgId");
                message.msgPriority = f.optInt("priority");
                message.content = f.optString("content");
                message.fromUserId = user(f.optJSONObject("from"));
                if (peer != null) {
                    peer.onRecvPeerMessage(message);
                }
                break;
            }
            case "peerSent": {
                IRCDefs.SendPeerMessageResp resp = new IRCDefs.SendPeerMessageResp();
                resp.code = f.optInt("code");
                resp.info = f.optString("info");
                resp.preMsgId = f.optLong("preMsgId");
                resp.msgId = f.optLong("msgId");
                resp.toUserInfo = user(f.optJSONObject("to"));
                if (peer != null) {
                    peer.onSendPeerMessageResponse(resp);
                }
                break;
            }
            case "binary":
                // A single binary message is read straight from the frame, with the same fields as
                // the entries of a history answer.
                if (room != null) {
                    room.onRecvRoomBinaryMessage(binary(f));
                }
                break;
            case "history": {
                IRCDefs.RoomHistoryBinaryMessages answer = new IRCDefs.RoomHistoryBinaryMessages();
                answer.code = f.optInt("code");
                answer.info = f.optString("info");
                answer.key = f.optString("key");
                answer.order = f.optBoolean("order");
                answer.traceId = f.optLong("traceId");
                answer.content = new ArrayList<>();
                JSONArray messages = f.optJSONArray("messages");
                // Each entry of "messages" is decoded like a single binary frame; a missing array
                // gives an empty list.
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    answer.content.add(binary(messages.optJSONObject(i)));
                }
                if (room != null) {
                    room.onGetRoomHistoryBinaryMessagesResponse(answer);
                }
                break;
            }
            case "topic": {
                // A "topic" frame is a room-data update, and its sender is reported as the
                // handler.
                IRCDefs.RoomData data = new IRCDefs.RoomData();
                data.roomId = f.optString("room");
                data.msgId = f.optLong("msgId");
                data.handler = user(f.optJSONObject("from"));
                data.data = roomData(f.optJSONObject("data"));
                if (room != null) {
                    room.onRecvRoomDataUpdateNotice(data);
                }
                break;
            }
            case "roomData": {
                IRCDefs.GetRoomDataResp resp = new IRCDefs.GetRoomDataResp();
                resp.code = f.optInt("code");
                resp.info = f.optString("info");
                resp.roomId = f.optString("room");
                resp.requestId = f.optLong("requestId");
                resp.datas = roomData(f.optJSONObject("data"));
                if (room != null) {
                    room.onGetRoomDataResponse(resp);
                }
                break;
            }
            case "mute": {
                IRCDefs.MuteRoomNotice notice = new IRCDefs.MuteRoomNotice();
                notice.roomId = f.optString("room");
                notice.flag = f.optBoolean("flag");
                notice.handler = user(f.optJSONObject("from"));
                if (room != null) {
                    room.onMuteRoomNotice(notice);
                }
                break;
            }
            default:
                // Unknown ops are logged and dropped, and no listener is called.
                XesLog.dt(TAG, "unknown frame " + f);
        }
    }

    private static IRCDefs.PsIdEntity user(JSONObject user) {
        // Missing user objects become empty strings, so listeners never receive a null user.
        return user == null ? new IRCDefs.PsIdEntity("", "")
                : new IRCDefs.PsIdEntity(user.optString("nickname"), user.optString("psid"));
    }

    private static IRCDefs.RoomChatBinaryMessage binary(JSONObject f) {
        IRCDefs.RoomChatBinaryMessage message = new IRCDefs.RoomChatBinaryMessage();
        message.key = f.optString("key");
        message.keyMsgId = f.optLong("keyMsgId");
        message.msgId = f.optLong("msgId");
        message.timestamp = f.optLong("timestamp");
        message.content = Base64.decode(f.optString("data"), Base64.DEFAULT);
        message.from = user(f.optJSONObject("from"));
        return message;
    }

    private static HashMap<String, IRCDefs.RoomDataElement> roomData(JSONObject data) {
        HashMap<String, IRCDefs.RoomDataElement> map = new HashMap<>();
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject item = data.optJSONObject(key);
                IRCDefs.RoomDataElement element = new IRCDefs.RoomDataElement();
                // An entry that is not an object becomes an element with an empty value and save
                // set to false.
                element.value = item != null ? item.optString("value") : "";
                element.save = item != null && item.optBoolean("save");
                map.put(key, element);
            }
        }
        return map;
    }

    private static JSONObject frame(String op) {
        // Every outgoing frame carries its "op", which the server answers with the same op name or
        // a related one.
        JSONObject frame = new JSONObject();
        put(frame, "op", op);
        return frame;
    }

    private static void put(JSONObject frame, String key, Object value) {
        // A failed put is logged, and the frame is still sent without that field.
        try {
            frame.put(key, value);
        } catch (JSONException e) {
            XesLog.et(TAG, "frame " + key + ": " + e);
        }
    }
}
