package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui;

/**
 * Both the hold and the release are reported through this one method.
 */
public interface RaiseHandCallback {
    /**
     * raise=true 表示按住
     * raise=false 表示放开
     */
    void onRaiseHand(boolean raise);
}
