package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

import java.util.List;

import org.json.JSONObject;

/**
 * AiGestureQualityDriver implements this: sendMessage goes to IRC peers, and sendFirstResult posts
 * a vote commit over HTTP.
 */
public interface SendMsg {

    /**
     * 发送消息
     *
     * @param targetList
     * @param msg
     * @param necessaryFlood
     */
    void sendMessage(List<String> targetList, JSONObject msg, int necessaryFlood);

    /**
     * 发送第一次结果
     *
     * @param select
     * @param callBack
     */
    void sendFirstResult(int select, AbstractBusinessDataCallBack callBack);
}
