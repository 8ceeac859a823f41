/*
 * Plain data types that carry the chat's answers and notices to its listeners. Every field is
 * public and mutable, and the chat manager fills them one field at a time from each received JSON
 * frame. Missing fields fall back to the JSON defaults: an empty string, 0 or false.
 */
package com.evrirex.common.irc.chat;

import java.util.HashMap;
import java.util.List;

/**
 * The requests' answers and the notices of the live-room chat, as the chat listeners receive
 * them.
 */
public class IRCDefs {

    /**
     * A chat user: the nickname is the user's chat id ("t_" a teacher, "f_" a counselor).
     */
    public static class PsIdEntity {
        /**
         * Read from the user object's "nickname"; when a frame carries no user object, both fields
         * are empty strings rather than null.
         */
        public String nickname;
        public String psid;

        public PsIdEntity(String nickname, String psid) {
            this.nickname = nickname;
            this.psid = psid;
        }
    }

    /**
     * A code of 0 is the only value that marks the chat as logged in and makes it join its
     * remembered rooms again.
     */
    public static class LoginResp {
        public int code;
        public String info;
    }

    public static class LogoutNotice {
        public PsIdEntity userInfo;
        public List<String> roomIds;
    }

    public static class KickoutNotice {
        public int code;
        public String info;
    }

    /**
     * netStatus: 0 unknown, 1 unavailable, 2 server failed, 3 connecting, 4 connected,
     * 5 disconnected.
     */
    public static class NetStatusResp {
        /**
         * These values match the NET_STATUS constants of IrcChatManager, which builds a new object
         * for each change.
         */
        public int netStatus;

        public NetStatusResp(int netStatus) {
            this.netStatus = netStatus;
        }
    }

    public static class JoinRoomResp {
        public int code;
        public String info;
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class JoinRoomNotice {
        public String roomId;
        public PsIdEntity userInfo;
    }

    public static class LeaveRoomNotice {
        public String roomId;
        public PsIdEntity userInfo;
    }

    /**
     * A part of a room's user list: code 52 more follow, code 53 the last part.
     */
    public static class RoomUserList {
        /**
         * The manager always sets 53, because each user-list frame carries the whole list at once.
         */
        public int code;
        public String roomId;
        public List<PsIdEntity> userList;
    }

    /**
     * code 51 carries the user count under "number".
     */
    public static class RoomMetaData {
        public int code;
        public String roomId;
        public HashMap<String, String> content;
    }

    public static class RoomChatMessage {
        public String roomId;
        /**
         * The server's id for the message, not the local id that the sender got back.
         */
        public long msgId;
        public int msgPriority;
        public String content;
        public PsIdEntity fromUserId;
    }

    public static class RoomChatBinaryMessage {
        /**
         * Echoes the room id that was passed as "key" to the history request.
         */
        public String key;
        public long keyMsgId;
        public long msgId;
        public long timestamp;
        /**
         * The bytes decoded from the frame's Base64 "data" field; a missing field gives an empty
         * array.
         */
        public byte[] content;
        public PsIdEntity from;
    }

    public static class SendRoomMessageResp {
        public int code;
        public String info;
        public String toRoomId;
        /**
         * The local id that the send call put in its out-array, so the answer can be matched with
         * its send; local ids of room and peer messages come from one shared counter.
         */
        public long preMsgId;
        public long msgId;
    }

    public static class RoomUserCountUpdateNotice {
        /**
         * One entry for each key of the frame's "counts" object; a value that is not a number
         * becomes 0.
         */
        public HashMap<String, Integer> userCount;
    }

    public static class RoomHistoryBinaryMessages {
        public int code;
        public String info;
        public String key;
        public boolean order;
        /**
         * Matches the trace id sent with the request; failure answers built locally leave it at 0.
         */
        public long traceId;
        public List<RoomChatBinaryMessage> content;
    }

    public static class GetRoomUserListResp {
        public int code;
        public String info;
        public String roomId;
        public List<PsIdEntity> userList;
    }

    public static class MuteRoomNotice {
        public String roomId;
        public boolean flag;
        public PsIdEntity handler;
    }

    public static class RoomDataElement {
        /**
         * When an entry of the data object is not itself an object, value is empty and save is
         * false.
         */
        public String value;
        public boolean save;
    }

    public static class RoomData {
        public String roomId;
        public long msgId;
        public PsIdEntity handler;
        public HashMap<String, RoomDataElement> data;
    }

    public static class GetRoomDataResp {
        public int code;
        public String info;
        public String roomId;
        /**
         * The id that requestRoomData returned for this request.
         */
        public long requestId;
        public HashMap<String, RoomDataElement> datas;
    }

    public static class GetLiveStatisticsResp {
        public String key;
        public HashMap<String, String> datas;
    }

    public static class PeerChatMessage {
        public long msgId;
        public int msgPriority;
        public String content;
        public PsIdEntity fromUserId;
    }

    public static class SendPeerMessageResp {
        public int code;
        public String info;
        /**
         * The local id returned through sendPeerMessage's out-array.
         */
        public long preMsgId;
        public long msgId;
        public PsIdEntity toUserInfo;
    }
}
