/*
 * Record-mode manager built on the 4b3 variant, so it inherits that variant's isQuality,
 * isHideInteract and rank-list closing. It swaps in the new-record factory pager and reports
 * newRecord as true.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util.BusinessCourseUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util.FutureCourseFactory;

public class FutureCourseWarePagerNewRecordManager extends FutureCourseWarePager4b3Manager {
    public FutureCourseWarePagerNewRecordManager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String moduleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, moduleJsonStr);
    }

    @Override
    protected void createQuestionPager() {
        // Only an answerFunction of 2 is recomputed, from the page entity with a true flag. Any
        // other value reaches the factory unchanged. The recomputed value is written back to the
        // field, so later reads see it.
        if (answerFunction == 2) {
            answerFunction = BusinessCourseUtil.getQuestionAnswerFunction(courseWarePageEntity, true);
        }
        questionAnswerBasePager = FutureCourseFactory.getQuestionAnswerNewRecordPager(answerFunction, baseLivePluginDriver, liveRoomProvider,
                courseWarePageEntity, mInitModuleJsonStr);
    }

    /**
     * Overrides the flag to true; the 4b3 parent does not override newRecord.
     */
    @Override
    public boolean newRecord() {
        return true;
    }
}
