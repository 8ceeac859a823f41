/*
 * Mutable holder for three token strings and an integer engine type, with no validation. Unset
 * tokens read back as null and the engine type as 0.
 */
package com.evrirex.base.live.rtc.data;

public class RtcToken {
    private String tokenInCounselor;
    private String token;
    private String tokenInPlan;
    private int engineType;

    /**
     * Returned exactly as it was set; no engine code is mapped or checked here.
     */
    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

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
