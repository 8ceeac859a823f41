package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * Gesture logic of the group (3v3) class. It runs the same start, scan and fly-animation flow as
 * {@link AiGestureBll}; its driver posts the first result itself and hands the server's answer back
 * through {@link #submitResultSuccess}, which completes it as the answer to the first result would.
 */
public class AiGestureBll2 extends AiGestureBll {

    /** The completion the gesture logic gave with its first result; the driver doesn't call it. */
    private AbstractBusinessDataCallBack firstResultCallBack;

    public AiGestureBll2(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver,
                         int pattern, String headUrl, String initModuleStr) {
        super(context, liveRoomProvider, pluginDriver, pattern, headUrl, initModuleStr);
    }

    @Override
    public void setSendMsg(final SendMsg sendMsg) {
        super.setSendMsg(new SendMsg() {
            @Override
            public void sendFirstResult(int action, AbstractBusinessDataCallBack businessDataCallBack) {
                firstResultCallBack = businessDataCallBack;
                sendMsg.sendFirstResult(action, businessDataCallBack);
            }

            @Override
            public void sendMessage(List<String> userIds, JSONObject jsonObject, int type) {
                sendMsg.sendMessage(userIds, jsonObject, type);
            }
        });
    }

    /** The vote commit's answer (its energy) for the first result. */
    public void submitResultSuccess(ResponseEntity responseEntity) {
        if (firstResultCallBack != null) {
            firstResultCallBack.onDataSucess(responseEntity);
        }
    }

    public void onStop(boolean end, int pattern) {
        onStop(end);
    }
}
