package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.entry;

/**
 * One entry of the init module's "remind" list: its type, name, tip text and the preload key of
 * its audio.
 */
public class RemindConfig {

    private int remindType;
    private String remindName;
    private String remindTip;
    private String preloadKey;

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRemindName() {
        return remindName;
    }

    public void setRemindName(String remindName) {
        this.remindName = remindName;
    }

    public String getRemindTip() {
        return remindTip;
    }

    public void setRemindTip(String remindTip) {
        this.remindTip = remindTip;
    }

    public String getPreloadKey() {
        return preloadKey;
    }

    public void setPreloadKey(String preloadKey) {
        this.preloadKey = preloadKey;
    }
}
