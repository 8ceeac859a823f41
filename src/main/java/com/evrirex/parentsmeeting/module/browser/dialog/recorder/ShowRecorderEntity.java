/*
 * Carries the recorder panel options as plain fields: the completion message, the maximum and
 * minimum record times as ints, and the analytics id and parameter maps. It has only getters,
 * setters and a toString for logging.
 */
package com.evrirex.parentsmeeting.module.browser.dialog.recorder;

import java.util.Map;

public class ShowRecorderEntity {
    /**
     * 录音完成后提示语
     */
    private String completeMessage;
    /**
     * 最大录音时长
     */
    private int maxRecordTime;
    /**
     * 最小正常录音时长
     */
    private int minRecordTime;
    /**
     * 埋点对应的ID值，由外部配置注入。
     */
    private Map<String, String> buryIds;
    /**
     * 埋点对应的参数值，由外部配置注入。
     */
    private Map<String, String> buryParams;

    public String getCompleteMessage() {
        return completeMessage;
    }

    public void setCompleteMessage(String completeMessage) {
        this.completeMessage = completeMessage;
    }

    /**
     * Held as an int here, while Config keeps durations as long, so copying it into Config widens
     * the value without loss.
     */
    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public int getMinRecordTime() {
        return minRecordTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }

    public Map<String, String> getBuryIds() {
        return buryIds;
    }

    public void setBuryIds(Map<String, String> buryIds) {
        this.buryIds = buryIds;
    }

    public Map<String, String> getBuryParams() {
        return buryParams;
    }

    public void setBuryParams(Map<String, String> buryParams) {
        this.buryParams = buryParams;
    }

    @Override
    public String toString() {
        // Output appears under the RecordPanelEntity label, and both times are printed in quotes.
        // For example, a maximum of 60 and a minimum of 3 print as maxRecordTime='60',
        // minRecordTime='3'.
        return "RecordPanelEntity{" +
                "completeMessage='" + completeMessage + '\'' +
                ", maxRecordTime='" + maxRecordTime + '\'' +
                ", minRecordTime='" + minRecordTime + '\'' +
                ", buryIds=" + buryIds +
                ", buryParams=" + buryParams +
                '}';
    }
}
