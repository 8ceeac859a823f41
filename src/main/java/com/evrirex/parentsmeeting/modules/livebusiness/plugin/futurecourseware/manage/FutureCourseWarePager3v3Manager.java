/*
 * Manager variant that passes its arguments straight to the base manager and overrides only the
 * question-pager hook, giving that hook an empty body.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class FutureCourseWarePager3v3Manager extends FutureCourseWarePagerManager {
    public FutureCourseWarePager3v3Manager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String moduleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, moduleJsonStr);
    }

    /**
     * Empty on purpose here: unlike the sibling managers, this hook assigns nothing to
     * questionAnswerBasePager.
     */
    @Override
    protected void createQuestionPager() {
    }
}
