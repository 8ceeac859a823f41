/*
 * Carries a single flag, set through setShowTip and read through isShowTip, telling whether a tip
 * should be shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.entity;

public class EnterViewShowEvent {
    private boolean isShowTip;

    public void setShowTip(boolean showTip) {
        isShowTip = showTip;
    }

    public boolean isShowTip() {
        return isShowTip;
    }
}
