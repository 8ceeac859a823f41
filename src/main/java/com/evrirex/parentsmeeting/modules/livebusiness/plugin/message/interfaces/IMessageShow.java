package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;

import org.json.JSONObject;

/**
 * 展示消息
 */
public interface IMessageShow {

    /**
     * 展示消息内容
     */
    void addMessage(final LiveMsgEntity liveMsgEntity);

    /**
     * 展示消息内容 tag,模块,businessId
     * @param jsonObject
     * {
     * "sender":"h_100_100001",
     * "id":20655,
     * "notice":3052014,
     * "text":
     * {
     * "xesLevel":5,
     * "msg":"中午好",
     * "identity":0,
     * "type":"130",
     * "name":"someone",
     * "path":"http://avatar.example/0",
     * "roleType":1,
     * "titleId":3,
     * "evenexc":0,"levelInfo":{"xesLevel":5}
     * },"channel":2}
     */
    void addMessage(final JSONObject jsonObject);

}
