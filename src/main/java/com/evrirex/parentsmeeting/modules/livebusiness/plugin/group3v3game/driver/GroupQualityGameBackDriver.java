/*
 * Playback driver that reuses GroupGameBackDriver unchanged except for pattern 32, passed to the
 * game logic at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class GroupQualityGameBackDriver extends GroupGameBackDriver {
    public GroupQualityGameBackDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
    }

    @Override
    public int getPattern() {
        return 32;
    }
}
