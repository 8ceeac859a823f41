/*
 * Live-room plugin driver that routes messages for a 3v3 class's forward ("order_speech") and
 * reverse ("turn_speech") recitation to a lazily created Group3v3OrderSpeechBll. A publish message
 * sets isStatus and creates the business object. While one recitation type is active, messages of
 * the other type are ignored. Team info, praise labels, medals and RTC state are forwarded only
 * once the object exists. Leaving class mode destroys the object, while returning to class mode
 * flags the next recitation message as a mode change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.Group3v3OrderSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeech3v3Driver extends BaseLivePluginDriver {
    //顺背引导

    private Group3v3OrderSpeechBll orderSpeechBll;

    private String currentMode = "in-class";
    /**
     * Set to true when a mode message returns to class mode. It is passed along with the next
     * recitation message and then cleared.
     */
    private boolean modeChange = false;
    //0为默认值，1为顺背，2为逆背
    private int isStatus = 0;

    Context mContext;

    public OrderSpeech3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle appInfo) {
        super(liveRoomProvider, appInfo);

        mContext = liveRoomProvider.getWeakRefContext().get();
    }


    /**
     * Only the first call constructs the object. Later calls keep it, even with a different
     * interactId, until onDestroy sets it back to null.
     */
    protected void createBll(String interactId) {
        if (orderSpeechBll == null) {
            orderSpeechBll = new Group3v3OrderSpeechBll(this, "3v3_main_class", mInitModuleJsonStr, mLiveRoomProvider, interactId);
        }
    }

    /**
     * 顺背/逆背的消息处理
     *
     * @param jsonObject
     * @param type
     * @param message
     */
    private void speech(JSONObject jsonObject, final String type, String message, boolean isTurn) {
        // In training mode, recitation messages are dropped before any state changes.
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
            return;
        }
        // The payload sits under a key equal to the message type, e.g.
        // {"order_speech":{"pub":true,"interactId":"x"}}. A publish with isTurn true sets status 2
        // (reverse); otherwise it sets 1 (forward).
        boolean isPub = jsonObject.optJSONObject(type).optBoolean("pub");
        String interactId = jsonObject.optJSONObject(type).optString("interactId");
        if (isPub) {
            if (isTurn) {
                isStatus = 2;
            } else {
                isStatus = 1;
            }
            //是否发布消息
            createBll(interactId);
        }
        // Non-publish messages still reach an existing object, so later updates for the running
        // session are delivered. Without an object they are dropped.
        if (orderSpeechBll != null) {
            //收到发布消息或改变直播模式都进行处理
            orderSpeechBll.onEventOrderSpeech(type, jsonObject, modeChange, isTurn);
        }
        // Cleared after one message, so only the first recitation message following a return to
        // class mode carries true.
        this.modeChange = false;
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            switch (type) {
                case "order_speech":
                    // Status 0 lets either type through. Once status is 1 or 2 it stays there
                    // until onDestroy resets it, blocking the opposite type.
                    if (isStatus == 2) {
                        //如果是逆背状态，当前isStatus==2，下面代码不执行
                        return;
                    }
                    speech(jsonObject, type, message, false);
                    break;
                case "turn_speech":
                    if (isStatus == 1) {
                        //如果是顺背状态，当前isStatus==1，下面代码不执行
                        return;
                    }
                    speech(jsonObject, type, message, true);
                    break;
                case "10162":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        //当前是训练模式，不处理任何消息
                        return;
                    }
                    if (orderSpeechBll != null) {
                        orderSpeechBll.parseSpeechTeamInfo(type, jsonObject);
                    }
                    break;
                case "10164":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        //当前是训练模式，不处理任何消息
                        return;
                    }
                    if (orderSpeechBll != null) {
                        // A praise label is forwarded only when the message has a "data" object.
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            orderSpeechBll.parseRececivePraiseLabel(type, data);
                        }
                    }
                    break;
                case "10176":
                    if (LiveBussUtil.isInTraningMode(mLiveRoomProvider)) {
                        //当前是训练模式，不处理任何消息
                        return;
                    }
                    if (orderSpeechBll != null) {
                        orderSpeechBll.parseRecMedals(type, jsonObject);
                    }
                    break;
                // Unlike the cases above, this one is not gated on training mode. The "body" field
                // is a JSON string that is parsed into RtcStateChange.
                case "10150":
                /*更新学生RTC状态*/
                    String json = jsonObject.optString("body");
                    RtcStateChange entityFromJson = JsonUtil.getEntityFromJson(json, RtcStateChange.class);
                    if (orderSpeechBll != null)
                        orderSpeechBll.updataStudenRtcState(entityFromJson);
                    break;
                case "mode":
                    // Leaving class mode calls onDestroy, so later team, praise and medal messages
                    // are dropped until a new publish recreates the object.
                    if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                        this.currentMode = "in-training";
                        modeChange = false;
                        onDestroy();
                    } else {
                        modeChange = true;
                        this.currentMode = "in-class";
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (orderSpeechBll != null) {
            orderSpeechBll.onResume();
        }
    }

    /**
     * Resets status to 0 so either recitation type can start again, then destroys and releases the
     * business object. A repeated call only resets the status.
     */
    @Override
    public void onDestroy() {
        isStatus = 0;
        if (orderSpeechBll != null) {
            orderSpeechBll.onDestroy();
            orderSpeechBll = null;
        }
    }
}
