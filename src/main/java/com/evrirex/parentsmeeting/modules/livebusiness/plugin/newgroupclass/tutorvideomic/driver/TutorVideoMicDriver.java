/*
 * Plugin driver that builds one TutorVideoMicBll, tagged "tutor_video_audio", while it is
 * constructed, then forwards destroy and incoming messages to it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.bll.TutorVideoMicBll;

public class TutorVideoMicDriver extends BaseLivePluginDriver {

    private TutorVideoMicBll mTutorVideoMicBll;

    public TutorVideoMicDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Runs after super(...) returns, so the bll is built from whatever provider, logger and
        // init JSON the base constructor has set up.
        initBll();
    }

    private void initBll() {
        // The null check means a repeated call keeps the first bll instead of creating a second
        // one.
        if (mTutorVideoMicBll == null) {
            mTutorVideoMicBll = new TutorVideoMicBll(getLiveRoomProvider(), mDLLogger,
                    mInitModuleJsonStr, this, "tutor_video_audio");
        }
    }

    @Override
    public void onDestroy() {
        // Both forwards skip a null bll, so a call that arrives without one does nothing instead
        // of throwing.
        if(mTutorVideoMicBll != null) {
            mTutorVideoMicBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String type, String args) {
        if(mTutorVideoMicBll != null) {
            mTutorVideoMicBll.onMessage(type, args);
        }
    }
}
