/*
 * A plugin driver with no behaviour of its own: the constructor only forwards to the base class,
 * onMessage ignores every message, and onDestroy just calls the base class's destroySelf.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question.pregetcourseware;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class EmptyQuestionPreGetCoursewareDriver extends BaseLivePluginDriver {
    public EmptyQuestionPreGetCoursewareDriver(ILiveRoomProvider provider, Bundle intentData) {
        super(provider, intentData);
    }

    @Override
    public void onMessage(String target, String message) {

    }

    @Override
    public void onDestroy() {
        destroySelf();
    }
}
