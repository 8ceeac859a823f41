/*
 * Immutable pair of an enable flag and a time interval for video content inspection, both fixed at
 * construction.
 */
package com.evrirex.base.live.rtc.strategy;

/**
 * 视频内容检测配置
 *
 */
public class ContentInspectConfiguration {

    private int timeInterval;
    private boolean enable;

    public ContentInspectConfiguration(boolean enable, int timeInterval) {
        this.enable = enable;
        this.timeInterval = timeInterval;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getTimeInterval() {
        return timeInterval;
    }
}
