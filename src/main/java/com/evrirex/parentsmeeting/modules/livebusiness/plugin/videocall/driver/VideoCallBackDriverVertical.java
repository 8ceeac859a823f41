/*
 * Portrait version of the video-call playback driver. It keeps all of VideoCallBackDriver's clip
 * scheduling, syncing and closing, and only swaps the pager for a VideoCallViewVertical through
 * the createVideoCallView hook.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallViewVertical;

/**
 * @desc 竖屏的视频连麦回看
 */
public class VideoCallBackDriverVertical extends VideoCallBackDriver {

    public VideoCallBackDriverVertical(ILiveRoomProvider mLiveRoomProvider, Bundle savedInstanceState) {
        super(mLiveRoomProvider, savedInstanceState);
    }

    /**
     * Called once from initPager on the main thread; this view takes no isLiveRoom flag, so that
     * argument goes unused.
     */
    @Override
    protected BaseVideoCallView createVideoCallView(Context context, boolean isLiveRoom, VideoCallLog mBusinessLog) {
        return new VideoCallViewVertical(context, true, mBusinessLog);
    }

}
