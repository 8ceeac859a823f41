package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer;

import org.json.JSONObject;

/**
 * 数据传输通道
 **/
public interface DataTransfer<T1, T2> {

    void bind(T1 provider, T2 staticWeb);

    /**
     * 调用H5对象把请求的数据传递给课件
     *
     * @param result    处理结果
     * @param requestId NA填入
     * @param errMsg    NA填入
     * @param errCode   NA填入
     */
    void onReceiveData(JSONObject result, String requestId, String errMsg, int errCode);

    /**
     * 把课件传过来的请求数据通过当前通道发送出去
     *
     * @param data NA填入
     */
    void sendData(JSONObject data);

    void release();
}
