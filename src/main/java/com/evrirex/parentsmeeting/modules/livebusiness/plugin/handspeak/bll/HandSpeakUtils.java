/*
 * Builds and sends praise and emotion peer messages. Each method wraps its fields in a body object
 * placed under an outer object whose type is the label. The result is serialised and sent to the
 * single peer named other through the room's IRC controller. Both methods return early when other
 * or label is empty. They skip the send when the provider or its IRC controller is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class HandSpeakUtils {

    /**
     * sendPraiseToOther 发送点赞消息给其他端
     * @param iLiveRoomProvider
     * @param other 接收方，为空时不发送
     * @param label 消息类型，为空时不发送
     * @param type
     */
    public static void sendPraiseToOther(ILiveRoomProvider iLiveRoomProvider, String other, String label, int type, int groupId, int sendStuId, int status) {
        if (TextUtils.isEmpty(other) || TextUtils.isEmpty(label)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            // The student id goes out as a string here (123 becomes "123"), while
            // sendEmotionToOther puts the raw int.
            body.put("stuId", String.valueOf(sendStuId));
            // The status argument is stored under praiseNum.
            body.put("praiseNum", status);
            body.put("groupId", groupId);
            JSONObject object = new JSONObject();
            object.put("type", label);
            object.put("body", body);
            // For example:
            // {"type":label,"body":{"type":type,"stuId":"123","praiseNum":status,"groupId":groupId}}.
            final String convert = object.toString();
            if (iLiveRoomProvider != null && iLiveRoomProvider.getIrcControllerProvider() != null) {
                iLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(other, convert, 1);
            }
        } catch (
                JSONException e) {
            // A JSON error is only printed; nothing is sent and the caller is not told.
            e.printStackTrace();
        }

    }

    /**
     * sendEmotionToOther 发送表情消息给其他端
     * @param iLiveRoomProvider
     * @param other 接收方，为空时不发送
     * @param label 消息类型，为空时不发送
     * @param type
     */
    public static void sendEmotionToOther(ILiveRoomProvider iLiveRoomProvider, String other, String label, int type, int groupId, int sendStuId, String status) {
        if (TextUtils.isEmpty(other) || TextUtils.isEmpty(label)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            // A numeric stuId, unlike the praise message.
            body.put("stuId", sendStuId);
            // Text is stored under key text; on Android, putting a null status removes the key, so
            // it is left out.
            body.put("text", status);
            body.put("groupId", groupId);
            JSONObject object = new JSONObject();
            object.put("type", label);
            object.put("body", body);
            final String convert = object.toString();
            if (iLiveRoomProvider != null && iLiveRoomProvider.getIrcControllerProvider() != null) {
                iLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(other, convert, 1);
            }
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }
}
