/*
 * Holds watermark settings as strings. Only the waterMark setter writes the max and min values, so
 * they always match the last watermark set.
 */
package com.evrirex.base.live.framework.http.bean;

public class WaterMark {
    private String duration;
    private String waterMark;
    private String isNewPlayerKernel;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMaxWaterMark() {
        return maxWaterMark;
    }

    private String maxWaterMark;

    public String getMinWaterMark() {
        return minWaterMark;
    }

    private String minWaterMark;

    public String getWaterMark() {
        return waterMark;
    }

    /**
     * Copies the one value into all three fields. For example, setting "10" makes getWaterMark,
     * getMaxWaterMark and getMinWaterMark each return "10".
     */
    public void setWaterMark(String _waterMark) {
        this.waterMark = _waterMark;
        maxWaterMark =_waterMark;
        minWaterMark =_waterMark;
    }

    public String getIsNewPlayerKernel() {
        return isNewPlayerKernel;
    }

    public void setIsNewPlayerKernel(String isNewPlayerKernel) {
        this.isNewPlayerKernel = isNewPlayerKernel;
    }
}
