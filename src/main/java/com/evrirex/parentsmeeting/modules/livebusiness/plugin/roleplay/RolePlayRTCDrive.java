/*
 * RolePlayDrive variant that answers true to isClass_youwang and overrides ywRTCOpen and
 * ywRTCClose with empty bodies, so invoking those hooks here does nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

class RolePlayRTCDrive extends RolePlayDrive {
    public RolePlayRTCDrive(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected boolean isClass_youwang() {
        // 优网模式
        return true;
    }

    @Override
    protected void ywRTCOpen() {

    }

    @Override
    protected void ywRTCClose() {

    }

}
