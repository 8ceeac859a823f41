/*
 * Playback driver that keeps every behaviour of GroupGameBackDriver and only reports pattern 11,
 * which the superclass constructor passes to its game logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class Group3v3GameBackDriver extends GroupGameBackDriver {

    public Group3v3GameBackDriver(ILiveRoomProvider newLiveRoom, Bundle bundle){
        super(newLiveRoom, bundle);
    }

    public int getPattern() {
        return 11;
    }
}
