/*
 * Carries a business id and a plan id as plain int fields with getters and setters; each stays 0
 * until its setter is called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

/**
 * JSON body of the big-live plan version request (BizDispatcherConfig.URL_BIGLIVE_LIVE_GARY).
 */
public class BizBigLivePlanVersionParam {
    private int bizId;
    private int planId;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
