/*
 * Live variant for the quality class in its new mode. All three hooks return true, so the
 * inherited driver builds a 1v6 quality business object with new mode enabled, uses the 1v6 log
 * tags and skips the question publish and close events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 精品课 直播
 */
public class GroupQuality1v1SpeechNewModeDriver extends Group1v1Driver {


    public GroupQuality1v1SpeechNewModeDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    public boolean getIs1v6Class() {
        return true;
    }

    @Override
    public boolean getIsQualityClass() {
        return true;
    }

    @Override
    public boolean getQualityClassNewModel() {
        return true;
    }

}
