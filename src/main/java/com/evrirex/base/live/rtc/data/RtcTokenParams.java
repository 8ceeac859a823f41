/*
 * Mutable bean for the parameters of a token request: plan, business, pk and class ids, a psId
 * string, an app version, a system name and a parents-audit flag. Setters store values unchanged,
 * nothing is validated, and unset fields keep the Java defaults.
 */
package com.evrirex.base.live.rtc.data;

public class RtcTokenParams {
    private int planId;
    private String psId;
    private int bizId;
    /**
     * pkId and classId are long while planId and bizId are int, so ids beyond the int range fit
     * only in the long fields.
     */
    private long pkId;
    private String appVersionNumber;
    private String systemName;
    private long classId;
    /**
     * False unless set.
     */
    private boolean parentsAudit;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public boolean isParentsAudit() {
        return parentsAudit;
    }

    public void setParentsAudit(boolean parentsAudit) {
        this.parentsAudit = parentsAudit;
    }
}
