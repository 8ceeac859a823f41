/*
 * Live driver that keeps every behaviour of GroupGameDriver and only reports pattern 11, which the
 * superclass constructor passes to its game logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class Group3v3GameDriver extends GroupGameDriver {

    public Group3v3GameDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
    }

    public int getPattern() {
        return 11;
    }
}
