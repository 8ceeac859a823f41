/*
 * Carries the plan version parsed from the plan-version response to the callback of
 * BizDispatcherBll.bigLivePlanVersion.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

public class BizBigLiveGrayEntity {

    /**
     * 计划具体版本。 planVersion=9，使用9.0.0。没有为0
     */
    int planVersion;

    public int getPlanVersion() {
        return planVersion;
    }

    public void setPlanVersion(int planVersion) {
        this.planVersion = planVersion;
    }

}
