/*
 * Single-method callback fired when the player's retry control is clicked.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces;

public interface PlayerRetryClickListener {
    void onclick();
}
