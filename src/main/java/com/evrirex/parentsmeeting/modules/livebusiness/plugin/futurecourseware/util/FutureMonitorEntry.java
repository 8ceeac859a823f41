/*
 * Holds the "liveFutureMonitorConf" configuration that FutureMonitor reads. It carries two flags
 * plus the tap window, tap count and tap box width, which are kept as strings and parsed to int by
 * FutureMonitor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

public class FutureMonitorEntry {

    private boolean liveFutureMonitorNewShow;
    /**
     * Compared in FutureMonitor with differences of System.currentTimeMillis, so it is read as
     * milliseconds.
     */
    private String liveFutureMonitorTime;
    private String liveFutureMonitorNumber;
    /**
     * The full width of the tap box; FutureMonitor halves it to get the distance allowed on each
     * side of the first tap.
     */
    private String liveFutureMonitorRange;
    private boolean liveFutureMonitorShow;

    public boolean isLiveFutureMonitorNewShow() {
        return liveFutureMonitorNewShow;
    }

    public void setLiveFutureMonitorNewShow(boolean liveFutureMonitorNewShow) {
        this.liveFutureMonitorNewShow = liveFutureMonitorNewShow;
    }

    public String getLiveFutureMonitorTime() {
        return liveFutureMonitorTime;
    }

    public void setLiveFutureMonitorTime(String liveFutureMonitorTime) {
        this.liveFutureMonitorTime = liveFutureMonitorTime;
    }

    public String getLiveFutureMonitorNumber() {
        return liveFutureMonitorNumber;
    }

    public void setLiveFutureMonitorNumber(String liveFutureMonitorNumber) {
        this.liveFutureMonitorNumber = liveFutureMonitorNumber;
    }

    public String getLiveFutureMonitorRange() {
        return liveFutureMonitorRange;
    }

    public void setLiveFutureMonitorRange(String liveFutureMonitorRange) {
        this.liveFutureMonitorRange = liveFutureMonitorRange;
    }

    public boolean getLiveFutureMonitorShow() {
        return liveFutureMonitorShow;
    }

    public void setLiveFutureMonitorShow(boolean liveFutureMonitorShow) {
        this.liveFutureMonitorShow = liveFutureMonitorShow;
    }
}
