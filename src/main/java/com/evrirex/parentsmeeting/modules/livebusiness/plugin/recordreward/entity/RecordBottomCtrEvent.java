/*
 * Carries one flag, given at construction and changeable through the setter, saying whether the
 * recorded-playback bottom control bar is shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity;

/**
 * 录播 底部控制栏显示隐藏
 *
 */
public class RecordBottomCtrEvent {
    public RecordBottomCtrEvent(boolean showLiveBottomCtr) {
        this.showLiveBottomCtr = showLiveBottomCtr;
    }

    boolean showLiveBottomCtr;

    public boolean isShowLiveBottomCtr() {
        return showLiveBottomCtr;
    }

    public void setShowLiveBottomCtr(boolean showLiveBottomCtr) {
        this.showLiveBottomCtr = showLiveBottomCtr;
    }
}
