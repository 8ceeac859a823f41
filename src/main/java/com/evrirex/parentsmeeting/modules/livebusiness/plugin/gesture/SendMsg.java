/*
 * Contract for reporting a first result for an action through a callback, and for sending a typed
 * JSON message to listed user ids.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

import java.util.List;

import org.json.JSONObject;

public interface SendMsg {

    void sendFirstResult(int action,AbstractBusinessDataCallBack businessDataCallBack);

    void sendMessage(List<String> userIds, JSONObject jsonObject, int type);

}
