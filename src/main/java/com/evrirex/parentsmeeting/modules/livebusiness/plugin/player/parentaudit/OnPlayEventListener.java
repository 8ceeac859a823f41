/*
 * Callback for whether a play attempt succeeded or failed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

public interface OnPlayEventListener {
    /**
     * 播放成功
     */
    void onPlaySuccess();

    void onPlayFail();
}
