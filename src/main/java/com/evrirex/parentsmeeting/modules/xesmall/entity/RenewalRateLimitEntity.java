/*
 * Holds a rate-limit setting: isAbleDegrade returns true only when isDegrade is exactly 1, and
 * waitTime is stored and returned unchanged.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

public class RenewalRateLimitEntity {

    private int isDegrade;
    private int waitTime;

    public void setIsDegrade(int isDegrade) {
        this.isDegrade = isDegrade;
    }

    public boolean isAbleDegrade() {
        return isDegrade == 1;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
