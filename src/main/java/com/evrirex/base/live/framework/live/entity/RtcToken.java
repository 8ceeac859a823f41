/*
 * Holds three token strings, each set and read through its own plain accessor with no checks,
 * defaults or derived values, so any of them may be null until it is set.
 */
package com.evrirex.base.live.framework.live.entity;

public class RtcToken {

    private String token;
    private String tokenInPlan;
    private String tokenInCounselor;

    public String getTokenInCounselor() {
        return tokenInCounselor;
    }

    public void setTokenInCounselor(String tokenInCounselor) {
        this.tokenInCounselor = tokenInCounselor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenInPlan() {
        return tokenInPlan;
    }

    public void setTokenInPlan(String tokenInPlan) {
        this.tokenInPlan = tokenInPlan;
    }
}
