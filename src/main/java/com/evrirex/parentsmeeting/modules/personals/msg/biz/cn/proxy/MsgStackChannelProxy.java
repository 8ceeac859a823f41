package com.evrirex.parentsmeeting.modules.personals.msg.biz.cn.proxy;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.push.XesPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The message screens' side of the long connection. Screens register for the messages the
 * connection delivers and send private messages through it. While MsgConfig.USE_LONG_LINK is off
 * nothing is delivered here, and a send is answered with status 4 so the caller sends over HTTP.
 */
public class MsgStackChannelProxy {

    /**
     * Status of a send the long connection cannot take; the caller falls back to HTTP.
     */
    public static final int STATUS_CHANNEL_UNAVAILABLE = 4;

    private static final List<XesPushManager.OnCustomMessageListener> sListeners = new ArrayList<>();

    private MsgStackChannelProxy() {
    }

    public static synchronized void register(Context context, XesPushManager.OnCustomMessageListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static synchronized void unregister(Context context, XesPushManager.OnCustomMessageListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Sends a private message over the long connection. The connection takes no messages in this
     * build, so the callback gets status 4 and the caller resends over HTTP.
     */
    public static void senInteractionMsg2(Context context, String userName, String sId, int msgType, String content,
                                          String voiceType, int duration, String width, String height,
                                          HttpCallBack callBack) {
        if (callBack == null) {
            return;
        }
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setStatus(false);
        responseEntity.setmStatus(STATUS_CHANNEL_UNAVAILABLE);
        responseEntity.setErrorMsg("long connection unavailable");
        callBack.onPmError(responseEntity);
    }
}
