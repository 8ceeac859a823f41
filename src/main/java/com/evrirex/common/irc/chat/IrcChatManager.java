package com.evrirex.common.irc.chat;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat: set-up with the room's chat account, rooms, room data, room and peer
 * messages, and the binary message history, reported to the listeners.
 * <p>
 * The messages travel through the maker's chat engine, which this app does not ship (no part of
 * it is in the sources). Without it the chat cannot log in: set-up reports "initSdk" and "login"
 * as failed ({@link #CODE_NO_ENGINE}) and the connection as unavailable, nothing is joined or
 * sent, and requests are answered with failures. Messages handed over still get their local ids,
 * which the live controller keys its send log by.
 */
public class IrcChatManager {

    private static final String TAG = "IrcChatManager";

    /**
     * No chat engine: the step could not run.
     */
    public static final int CODE_NO_ENGINE = -1;
    /**
     * The chat is not logged in.
     */
    public static final int CODE_NOT_LOGIN = -2;
    private static final int NET_STATUS_UNAVAILABLE = 1;

    private static volatile IrcChatManager instance;

    private RoomChatListener mRoomListener;
    private long mLocalMsgId;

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
        mRoomListener = roomListener;
        XesLog.dt(TAG, "init nickname=" + (entity != null ? entity.getNickname() : null) + ", no chat engine");
        if (statusListener != null) {
            statusListener.processResult("initSdk", CODE_NO_ENGINE);
            statusListener.processResult("initInfo", entity != null && !TextUtils.isEmpty(entity.getNickname())
                    ? 0 : CODE_NO_ENGINE);
            statusListener.processResult("login", CODE_NO_ENGINE);
        }
        if (clientListener != null) {
            clientListener.onNetStatusChanged(new IRCDefs.NetStatusResp(NET_STATUS_UNAVAILABLE));
        }
    }

    /**
     * @return 0 when the rooms were joined, otherwise a failure code
     */
    public int joinRoom(List<String> roomIds) {
        return CODE_NOT_LOGIN;
    }

    /**
     * No child rooms is no request (0).
     */
    public int joinChildRoom(List<String> roomIds) {
        return roomIds == null || roomIds.isEmpty() ? 0 : CODE_NOT_LOGIN;
    }

    /**
     * @param preMsgId out: [0] gets the local id of the message, which the send answer carries
     * @return whether the message went out
     */
    public synchronized boolean sendMessage(List<String> roomIds, String content, long[] preMsgId) {
        preMsgId[0] = ++mLocalMsgId;
        return false;
    }

    public synchronized boolean sendPeerMessage(String[] ids, String content, @IrcPriority int priority,
                                                long[] preMsgId) {
        preMsgId[0] = ++mLocalMsgId;
        return false;
    }

    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction) {
        requestHistoryBinaryMessage(roomId, startMsgId, direction, 0);
    }

    /**
     * The answer comes through the room listener: a failure while not logged in.
     */
    public void requestHistoryBinaryMessage(String roomId, long startMsgId, boolean direction, int count) {
        RoomChatListener listener = mRoomListener;
        if (listener == null) {
            return;
        }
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
        return CODE_NOT_LOGIN;
    }

    public int requestRoomData(String key, List<String> values) {
        return CODE_NOT_LOGIN;
    }

    public synchronized void destroy(Context context, IrcInitStatusListener statusListener) {
        mRoomListener = null;
        if (statusListener != null) {
            statusListener.processResult("destroy", 0);
        }
    }
}
