/*
 * Builds the JSON messages that the native side sends toward the H5 page. Almost every builder
 * wraps an inner object in the same envelope, {"type":550,"transmission":{"type":<code>,...}},
 * where the inner type selects the action and any extra fields carry its data. createInputText
 * instead returns a flat object. Each call returns a new object, and a JSONException from put is
 * only printed, so the caller still receives whatever was filled in before the failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeEventFactory {

    /**
     * Codes 2000 to 2011 used in this class appear only inside the nested transmission object; the
     * outer level always carries this value.
     */
    public static final int TRANSMISSION_TO_H5 = 550;
    public static final int TRANSMISSION_TYPE_EXIT_LIVE = 2000;
    //聊天框叠加到加载页上(移动到了当前聊天范围内)
    public static final int TRANSMISSION_TYPE_CHAT_OVERLAY = 2001;
    //聊天框恢复到原来位置
    public static final int TRANSMISSION_TYPE_MEDIA_CONTROLLER = 2002;
    //开始播放视频
    public static final int TRANSMISSION_TYPE_START_VIDEO = 2003;
    //开始用户在小班教室可用时间
    public static final int TRANSMISSION_TYPE_START_TIME = 2004;
    //通知msg新用户显示导学
    public static final int TRANSMISSION_TYPE_SHOW_GUIDE = 2005;
    //发送用户类型, 新用户、老用户？
    public static final int TRANSMISSION_TYPE_USER_STATE = 2006;
    //发送小头像照片
    public static final int TRANSMISSION_TYPE_TAKE_PHOTO = 2007;
    //当有拍照完成通知unity暂停
    public static final int TRANSMISSION_TYPE_TAKE_PHOTO_SUCCESS = 2010;
    //Unity初始化完成、可以接收指令啦。
    public static final int TRANSMISSION_TYPE_ENTER_DYNAMIC_END = 2009;

    /**
     * 通知加载完成，开始视频
     *
     * @return
     */
    public static JSONObject createStartLive() {
        JSONObject obj = new JSONObject();
        try {
            // Example result: {"type":550,"transmission":{"type":2003}}, with no further fields.
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_START_VIDEO);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 通知unity加载界面用户是新用户还是老用户
     * type: 2006
     * isOldUser：true 为老用户
     *
     * @param isOldUser 为true表示老用户
     * @return
     */
    public static JSONObject createUserType(boolean isOldUser) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_USER_STATE);
            // Stored as a JSON boolean, so createUserType(false) produces a transmission of
            // {"type":2006,"isOldUser":false}.
            transmission.put("isOldUser", isOldUser);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Same envelope with inner type 2005 and no payload fields.
     */
    public static JSONObject createNewUserGuid() {
        JSONObject newUserGuid = new JSONObject();
        try {
            newUserGuid.put("type", TRANSMISSION_TO_H5);
            JSONObject guidTransmission = new JSONObject();
            guidTransmission.put("type", TRANSMISSION_TYPE_SHOW_GUIDE);
            newUserGuid.put("transmission", guidTransmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newUserGuid;
    }


    /**
     * 通知H5获取倒计时界面数据
     * type: 2004
     *
     * @param startTime
     * @return
     */
    public static JSONObject createTakeSeatTime(String startTime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_START_TIME);
            // The string is passed through unparsed; org.json drops a key whose value is null, so
            // a null startTime leaves a transmission holding only type 2004.
            transmission.put("startTime", startTime);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * 通知退出小班
     * type: 2000
     *
     * @return
     */
    public static JSONObject createBackEvent() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_EXIT_LIVE);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * H5通知拍照
     * type: 2007
     *
     * @param photoData
     * @return
     */
    public static JSONObject createPushTakePhoto(String photoData) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_TAKE_PHOTO);
            // photoData is copied in as a plain string field; as with startTime, a null value
            // leaves the key out of the transmission.
            transmission.put("photoData", photoData);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * Same envelope with inner type 2010, the TRANSMISSION_TYPE_TAKE_PHOTO_SUCCESS code, and no
     * payload.
     */
    public static JSONObject createTakePhotoFinishStartLoading() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_TAKE_PHOTO_SUCCESS);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static JSONObject createInputText(String input) {
        JSONObject inputTextJson = new JSONObject();
        try {
            // No envelope and no type field here; a null input yields an empty object {} because
            // org.json removes keys put with null.
            inputTextJson.put("inputText", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputTextJson;
    }

    public static JSONObject createUnityReady(boolean takeControl) {
        JSONObject inputTextJson = new JSONObject();
        try {
            inputTextJson.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            // The inner type is the literal 2011, which has no named constant in this class;
            // takeControl is added next to it as a JSON boolean.
            transmission.put("type", 2011);
            transmission.put("takeControl", takeControl);
            inputTextJson.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputTextJson;
    }


    /**
     * Same envelope with inner type 2009, the TRANSMISSION_TYPE_ENTER_DYNAMIC_END code, and no
     * payload.
     */
    public static JSONObject createSendEnterDynamicEnd() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", TRANSMISSION_TO_H5);
            JSONObject transmission = new JSONObject();
            transmission.put("type", TRANSMISSION_TYPE_ENTER_DYNAMIC_END);
            obj.put("transmission", transmission);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

}
