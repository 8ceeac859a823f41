package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.irc;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;

import java.util.List;

/**
 * Contract for sending role-play events to other members of the session: finishing a read,
 * praising a member and sharing an uploaded recording. Each call takes the live ID so the
 * receiving side can match the event to its room.
 */
public interface IRolePlayIRCAction {

    /**
     * 单人自己练习阅读结束
     *
     * @param roleHeads     用户信息
     * @param uid           用户ID
     * @param liveId        用户直播ID
     * @param stars         星星
     * @param totalScore    总分
     * @param fluency       流利度
     * @param accuracy      准确度
     * @param index         当前小节
     * @param rolePlayerEntity 保存的数据源
     * @param sendType         发送类型
     */
    void sendReadOverIRCMessage(List<RolePlayerEntity.RolePlayerHead> roleHeads, String uid, String liveId, int stars,
                                int totalScore, int fluency, int accuracy, int index, RolePlayerEntity rolePlayerEntity, int sendType);

    /**
     * 给其他人点赞的通知
     *
     * @param index        点赞的索引位置
     * @param toStuId      被点赞人
     * @param liveId       直播ID
     * @param fromStuId    点赞人
     * @param groupsEntity 分组数据源
     */
    void sendClickPraiseIRCMessage(int index, String toStuId, String liveId, String fromStuId, RolePlayGroupsEntity groupsEntity);

    /**
     * 发送MP3消息
     */
    void sendMp3LinkIRCMessage(String liveId, String stuId, String voiceUrl,
                               RolePlayerEntity.RolePlayerMessage rolePlayerMessage, RolePlayerEntity rolePlayerEntity, int sendType);

    /**
     * 接收分组通知
     */
    void receiveDivideGroupIRCMessage();
}
