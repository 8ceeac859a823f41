/*
 * Recorded-lesson driver: it swaps in FutureCourseWareNewRecordBll, reports itself as a new-record
 * section when the section mode is 2, and destroys itself on any section change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill.FutureCourseWareNewRecordBll;

/**
 * 录播模式
 */
public class FutureCourseWareNewReocrdDriver extends FutureCourseWareNew4b3QualityBackDriver {

    /**
     * True only when the current section's mode equals 2.
     */
    @Override
    public boolean newRecordSection() {
        return mLiveRoomProvider.getDataStorage().getChaptersSectionsData().getSectionsEntity().getSectionMode() ==2;
    }

    /**
     * Ignores all of its arguments; any section change tears the plugin down.
     */
    @Override
    public void changeSections(int sectionType,String sectionId,int examsType,String page_type_home) {
        destroySelf();

    }

    /**
     * Returns a record Bll in place of the 4b3 Bll chosen by the parent.
     */
    @Override
    protected FutureCourseWareBll getFutureCourseWareBll(ILiveRoomProvider liveRoomProvider) {
        return new FutureCourseWareNewRecordBll(this,liveRoomProvider, mInitModuleJsonStr);
    }


    public FutureCourseWareNewReocrdDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleBundle) {
        super(liveRoomProvider, initModuleBundle);

    }


}
