/*
 * Abstract business-logic base that adds resume and pause hooks to BaseTeamGroupClassBll.
 * BaseLivePlayBackPluginDriver calls OnResume, onPause and onDestroy from its own lifecycle
 * callbacks while it holds an instance.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;

public abstract class BaseTeamGroupLifecycleBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll {

    public BaseTeamGroupLifecycleBll(BaseLivePluginDriver baseLivePluginDriver,
                                     IGroupClassFrameView pagerView,
                                     String roomTag,
                                     String roomInfo,
                                     ILiveRoomProvider roomProvider) {
        super(baseLivePluginDriver, pagerView, roomTag, roomInfo, roomProvider);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty by default; subclasses override it to react when the driver's host resumes.
     */
    public void OnResume() {

    }

    public void onPause() {

    }
}
