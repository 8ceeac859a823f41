/*
 * RolePlayDrive variant that returns 3 from getClass_Type and otherwise keeps the parent's
 * behavior, built from the same provider and bundle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class RolePlay3V3Drive extends RolePlayDrive {
    public RolePlay3V3Drive(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected int getClass_Type() {
        return 3;
    }


}
