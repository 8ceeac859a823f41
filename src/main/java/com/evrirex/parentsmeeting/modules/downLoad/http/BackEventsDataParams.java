package com.evrirex.parentsmeeting.modules.downLoad.http;

/**
 * JSON body of the playback events (metadata) request (DownLoadHttpManager.postMeteData).
 */
public class BackEventsDataParams {
    private int bizId;
    private int planId;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
