/*
 * Variant that attaches the call view to the "live_video" region instead of "ppt" and always
 * reports no RTC cover, whatever rtcPushArea the topic carried.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;

public class VideoCallDriverHalf extends VideoCallDriver {
    public VideoCallDriverHalf(ILiveRoomProvider provider, Bundle parameter) {
        super(provider, parameter);
    }

    protected void addView(BaseVideoCallView videoCallView) {
        mLiveRoomProvider.addView(this, videoCallView, "student_view", new LiveViewRegion("live_video"));
    }

    @Override
    public boolean needRtcCover() {
        return false;
    }
}
