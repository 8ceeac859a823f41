/*
 * Holds the plan id, business id and live-or-playback flag sent with network requests; each field
 * is set only through its setter, and isPlayback defaults to 0, meaning live.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.base;

/**
 * @title: BaseRequestParams
 * @description: 网络请求业务框架基础参数
 */

public class BaseRequestParams {
    /**
     * 课程id
     */
    private int planId;
    /**
     * 当前课程的业务id  Android 用的id
     */
    private int bizId;
    /**
     * 1:回放 0:直播
     */
    private int isPlayback;


    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }
}
