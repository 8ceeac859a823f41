/*
 * Declares one empty method per room event, each taking the matching IRCDefs type and returning
 * nothing. A subclass overrides only the events it handles, and calls to the others do nothing.
 * Joining, leaving, user lists, metadata, messages, counts, mutes, room data and statistics each
 * have their own callback.
 */
package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * Events of the chat rooms; override the ones of interest.
 */
public class RoomChatListener {

    public void onJoinRoomResponse(IRCDefs.JoinRoomResp joinRoomResp) {
    }

    public void onJoinRoomNotice(IRCDefs.JoinRoomNotice joinRoomNotice) {
    }

    public void onLeaveRoomNotice(IRCDefs.LeaveRoomNotice leaveRoomNotice) {
    }

    public void onRecvRoomUserList(IRCDefs.RoomUserList roomUserList) {
    }

    public void onRecvRoomMetaData(IRCDefs.RoomMetaData roomMetaData) {
    }

    public void onRecvRoomMessage(IRCDefs.RoomChatMessage roomChatMessage) {
    }

    /**
     * Binary room messages have their own IRCDefs type and do not arrive through
     * onRecvRoomMessage.
     */
    public void onRecvRoomBinaryMessage(IRCDefs.RoomChatBinaryMessage message) {
    }

    public void onSendRoomMessageResp(IRCDefs.SendRoomMessageResp sendRoomMessageResp) {
    }

    public void onRecvRoomUserCountUpdateNotice(IRCDefs.RoomUserCountUpdateNotice notice) {
    }

    public void onGetRoomHistoryBinaryMessagesResponse(IRCDefs.RoomHistoryBinaryMessages messages) {
    }

    public void onGetRoomUserListResponse(IRCDefs.GetRoomUserListResp getRoomUserListResp) {
    }

    public void onMuteRoomNotice(IRCDefs.MuteRoomNotice muteRoomNotice) {
    }

    /**
     * Takes the room data itself, while onGetRoomDataResponse below takes a response wrapper.
     */
    public void onRecvRoomDataUpdateNotice(IRCDefs.RoomData roomData) {
    }

    public void onGetRoomDataResponse(IRCDefs.GetRoomDataResp getRoomDataResp) {
    }

    public void onGetLiveStatisticsResponse(IRCDefs.GetLiveStatisticsResp getLiveStatisticsResp) {
    }
}
