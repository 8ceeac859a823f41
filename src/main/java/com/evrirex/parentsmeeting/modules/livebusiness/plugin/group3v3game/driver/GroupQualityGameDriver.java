/*
 * Live driver that reuses GroupGameDriver unchanged except for pattern 32, passed to the game
 * logic at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class GroupQualityGameDriver extends GroupGameDriver {
    public GroupQualityGameDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
    }

    public int getPattern() {
        return 32;
    }
}
