/*
 * Live driver that keeps the quality game live behaviour but reports pattern 38, which the base
 * constructor forwards to the game logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class GroupNewModQualityGameDriver extends GroupQualityGameDriver {
    public GroupNewModQualityGameDriver(ILiveRoomProvider newLiveRoom, Bundle bundle) {
        super(newLiveRoom, bundle);
    }

    @Override
    public int getPattern() {
        return 38;
    }
}
