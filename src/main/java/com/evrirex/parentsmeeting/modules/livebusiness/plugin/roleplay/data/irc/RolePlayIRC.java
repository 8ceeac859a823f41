/*
 * Builds role-play JSON notices and sends them as IRC peer messages through the live room
 * provider. Each send method puts a numeric Body code in body.data.type, wraps that data in a body
 * holding the live id, and sets the top-level type to "10151". Read-over and MP3 notices go to
 * every role head in the RolePlayerEntity map that has an IRC nickname and is not the sender,
 * while a praise notice goes to a single group member's nickname. A JSONException is caught and
 * printed, and since every send comes after the JSON is built, nothing is sent in that case;
 * receiveDivideGroupIRCMessage has an empty body.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.irc;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.RolePlayCheckLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayIRC implements IRolePlayIRCAction {
    private ILiveRoomProvider mLiveRoomProvider;
    private static final String TAG = "RolePlayIRC";
    //打印详细LOG
    private final DLLoggerToDebug mLogtf;

    public RolePlayIRC(ILiveRoomProvider liveRoomProvider, Context context) {
        mLiveRoomProvider = liveRoomProvider;
        // The logger wraps the provider's DL logger under TAG, so liveRoomProvider must be
        // non-null when this is constructed.
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
    }

    /**
     * Numeric codes written into body.data.type so a receiver can tell which kind of role-play
     * notice arrived under the shared top-level type "10151".
     */
    public interface Body {
        //自定义消息
        int ROLE_PLAY_CUSTOM_MESSAGE = 4;
        //学生自己读完
        int ROLE_PLAY_SELF_READ_END = 110;
        //点赞消息
        int ROLE_PLAY_DZ = 100;
        //音频上传成功的MP3链接消息
        int ROLE_PLAY_AUDIO_UPLOAD_SUCCESS = 120;
    }

    /**
     * 单人自己练习阅读结束
     */
    @Override
    public void sendReadOverIRCMessage(List<RolePlayerEntity.RolePlayerHead> roleHeads, String uid, String liveId, int stars, int totalScore, int fluency, int accuracy, int index, RolePlayerEntity rolePlayerEntity, int sendType) {

        JSONObject jsonObject = new JSONObject();
        try {

            // All three outgoing notices use this same top-level type, so body.data.type is the
            // only field that separates them.
            jsonObject.put("type", "10151");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("live_id", liveId);
            JSONObject jsonDataBody = new JSONObject();

            jsonDataBody.put("content", "finish");
            jsonDataBody.put("type", Body.ROLE_PLAY_SELF_READ_END);
            jsonDataBody.put("uid", uid);
            jsonDataBody.put("index", index);
            JSONObject scoreData = new JSONObject();
            scoreData.put("stars", stars);
            scoreData.put("totalScore", totalScore);
            scoreData.put("fluency", fluency);
            scoreData.put("accuracy", accuracy);

            // The scores go in as a serialized string, not a nested object, so a receiver must
            // parse data as JSON text, for example the string
            // {"stars":3,"totalScore":85,"fluency":80,"accuracy":90}.
            jsonDataBody.put("data", scoreData.toString());
            jsonBody.put("data", jsonDataBody);
            jsonObject.put("body", jsonBody);

            List<String> targets = new ArrayList<>();
            // Recipients come from the entity's role-head map, not from the roleHeads parameter.
            // Each head with a non-null nickname must also have a non-null stuId, because equals
            // is called on it.
            Set<Map.Entry<String, RolePlayerEntity.RolePlayerHead>> allMap = rolePlayerEntity.getMapRoleHeadInfo().entrySet();
            for (Map.Entry<String, RolePlayerEntity.RolePlayerHead> entity : allMap) {
                RolePlayerEntity.RolePlayerHead value = entity.getValue();
                String ircNickName = value.getIrcNickName();
                // 只发给其他有IRC昵称的成员
                if (ircNickName != null && !value.getStuId().equals(uid)) {
                    targets.add(ircNickName);
                }
            }
            // With no other nicknamed members, for example when the map holds only the sender, the
            // method returns without logging or sending anything.
            if (targets.isEmpty()) {
                return;
            }

            String[] targetNames = targets.toArray(new String[targets.size()]);
            mLogtf.d("sendReadOverIRCMessage sendTargetJSON = " + jsonObject);
            RolePlayCheckLog.sendCheckLog(mLiveRoomProvider.getDLLogger(), liveId, jsonObject.toString());
            // Sends one JSON string to all collected nicknames in a single call; the final
            // argument 1 is the same in every send in this class.
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(targetNames, jsonObject.toString(), 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 给其他人点赞的通知
     *
     * @param index        点赞的索引位置
     * @param toStuId      被点赞人
     * @param liveId       直播ID
     * @param fromStuId    点赞人
     * @param groupsEntity 分组数据源
     */
    @Override
    public void sendClickPraiseIRCMessage(int index, String toStuId, String liveId, String fromStuId, RolePlayGroupsEntity groupsEntity) {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("type", "10151");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("live_id", liveId);
            JSONObject jsonData = new JSONObject();
            jsonData.put("content", "parise");
            jsonData.put("index", index);
            jsonData.put("uid", fromStuId);
            jsonData.put("type", Body.ROLE_PLAY_DZ);
            JSONArray jsonArray = new JSONArray();
            // team_mate carries only the praised student's id, while data.uid carries the sender.
            jsonArray.put(toStuId);
            jsonBody.put("data", jsonData);
            jsonBody.put("team_mate", jsonArray);

            jsonObject.put("body", jsonBody);

            // The loop has no break, so if several members share toStuId, the last one's nickname
            // wins. If none match, the empty string is passed as the target. toStuId must be
            // non-null because equals is called on it.
            String mPraiseUserId = "";
            List<RolePlayGroupsEntity.RolePlayGroupMemberEntity> rolePlayGroupMemberEntities = groupsEntity.getRolePlayGroupMemberEntities();
            for (RolePlayGroupsEntity.RolePlayGroupMemberEntity mem : rolePlayGroupMemberEntities) {
                if (toStuId.equals(mem.getStuId())) {
                    mPraiseUserId = mem.getNickName();
                }
            }

            RolePlayCheckLog.sendDZCheckLog(mLiveRoomProvider.getDLLogger(), liveId, jsonObject.toString());
            mLogtf.d("sendClickPraiseIRCMessage sendTargetJSON = " + jsonObject);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(mPraiseUserId, jsonObject.toString(), 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送MP3消息
     */
    @Override
    public void sendMp3LinkIRCMessage(String liveId, String stuId, String voiceUrl, RolePlayerEntity.RolePlayerMessage rolePlayerMessage, RolePlayerEntity rolePlayerEntity, int sendType) {

        // The URL is stored on the local message before any JSON work, so it is kept even when
        // nothing is sent or JSON building fails.
        rolePlayerMessage.setWebVoiceUrl(voiceUrl);
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("type", "10151");


            JSONObject jsonBody = new JSONObject();
            jsonBody.put("live_id", liveId);
            JSONObject jsonDataBody = new JSONObject();

            jsonDataBody.put("uid", stuId);
            jsonDataBody.put("type", Body.ROLE_PLAY_AUDIO_UPLOAD_SUCCESS);
            jsonDataBody.put("content", voiceUrl);
            // index is the message's position, which lets receivers match the audio link to the
            // line that was read.
            jsonDataBody.put("index", rolePlayerMessage.getPosition());

            jsonBody.put("data", jsonDataBody);
            jsonObject.put("body", jsonBody);

            List<String> targets = new ArrayList<>();
            Set<Map.Entry<String, RolePlayerEntity.RolePlayerHead>> allMap = rolePlayerEntity.getMapRoleHeadInfo().entrySet();
            for (Map.Entry<String, RolePlayerEntity.RolePlayerHead> entity : allMap) {
                RolePlayerEntity.RolePlayerHead value = entity.getValue();
                String ircNickName = value.getIrcNickName();
                // 只发给其他有IRC昵称的成员
                if (ircNickName != null && !value.getStuId().equals(stuId)) {
                    targets.add(ircNickName);
                }
            }
            if (targets.isEmpty()) {
                return;
            }
            mLogtf.d("sendMp3LinkIRCMessage sendTargetJSON = " + jsonObject);

            String[] targetNames = targets.toArray(new String[targets.size()]);
            // Unlike the read-over notice, the check log is written after the send, so it runs
            // only if sendPeerMessage returns normally.
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(targetNames, jsonObject.toString(), 1);
            RolePlayCheckLog.sendCheckLog(mLiveRoomProvider.getDLLogger(), liveId, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            // Besides printing the stack trace, the failure is also written to the session logger.
            mLogtf.e("发送MP3链接Notice异常", e);
        }


    }

    /**
     * 接收分组通知
     */
    @Override
    public void receiveDivideGroupIRCMessage() {

    }


}
