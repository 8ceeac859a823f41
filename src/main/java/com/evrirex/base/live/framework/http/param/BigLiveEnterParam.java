/*
 * Write-only request body for entering a classroom. It has setters but no getters, so its fields
 * are read only when the object is serialized into the json body, and any field left unset is sent
 * as 0.
 */
package com.evrirex.base.live.framework.http.param;

/**
 * Describe: 进入教室请求参数，以json请求体发送
 */
public class BigLiveEnterParam {
    private int bizId; //业务ID
    private int planId; //上课计划ID
    private int acceptPlanVersion; //插件版本
    private int userType; //用户类型
    private int stuCouId; //学生课程ID

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setAcceptPlanVersion(int acceptPlanVersion) {
        this.acceptPlanVersion = acceptPlanVersion;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }
}
