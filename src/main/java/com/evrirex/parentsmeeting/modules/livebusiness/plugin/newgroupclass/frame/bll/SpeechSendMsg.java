/*
 * Declares two actions: reporting a speaking-gesture status with a result callback, and sending a
 * typed JSON message to app IDs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

import java.util.List;

import org.json.JSONObject;

public interface SpeechSendMsg {

    void reportSpeakGesture(int status, AbstractBusinessDataCallBack abstractBusinessDataCallBack);

    void sendMessage(List<String> appID, JSONObject obj, int type);
}
