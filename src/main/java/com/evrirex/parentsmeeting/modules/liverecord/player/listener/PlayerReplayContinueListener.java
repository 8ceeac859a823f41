/*
 * Callbacks a replay/continue prompt calls when the user picks an option.
 */
package com.evrirex.parentsmeeting.modules.liverecord.player.listener;

public interface PlayerReplayContinueListener {
    void onReplay();

    void onContinue();
}
