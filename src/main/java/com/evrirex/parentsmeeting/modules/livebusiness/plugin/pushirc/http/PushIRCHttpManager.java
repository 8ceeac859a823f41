/*
 * Sends two kinds of request through a shared LiveHttpManager, each to a caller-supplied address
 * with the result delivered to the given callback. requestMsgPush posts the MsgPushEntity itself
 * as a JSON body. getMyAchieve posts a form-style parameter set holding only the student id, so
 * the server identifies the student from that single field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.entity.MsgPushEntity;

public class PushIRCHttpManager {
    private LiveHttpManager mHttp;

    public PushIRCHttpManager(LiveHttpManager mHttp){
        this.mHttp = mHttp;
    }

    /**
     * 端外消息打点
     *
     * @param address
     * @param httpCallBack
     */
    public void requestMsgPush(MsgPushEntity entity, String address,HttpCallBack httpCallBack) {
        mHttp.sendJsonPost(address, entity, httpCallBack);
    }
    /**
     * 获取成就榜上个月头衔获奖
     *
     * @param address
     * @param httpCallBack
     */
    public void getMyAchieve(String address, String stuId,HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stu_id", stuId);
        mHttp.sendPostDefault(address, params, httpCallBack);
    }
}
