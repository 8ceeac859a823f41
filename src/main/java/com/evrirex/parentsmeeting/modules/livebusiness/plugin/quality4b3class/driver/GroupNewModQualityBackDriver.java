/*
 * Adds no behaviour of its own: construction passes the room provider and arguments straight to
 * GroupQualityBackDriver, which supplies everything else.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.driver.GroupQualityBackDriver;

/**
 * 一对多优质录播
 */
public class GroupNewModQualityBackDriver extends GroupQualityBackDriver {

    public GroupNewModQualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }
}
