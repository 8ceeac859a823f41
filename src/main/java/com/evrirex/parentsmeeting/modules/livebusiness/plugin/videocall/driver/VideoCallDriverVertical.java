/*
 * Login-gated variant that builds a vertical call view tagged with the stored topic's interaction
 * id and reports no RTC cover. Unlike the base setup, it reads neither the primary-room flag nor
 * the close-avatar setting.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallViewVertical;

public class VideoCallDriverVertical extends VideoCallDriverLec {
    public VideoCallDriverVertical(ILiveRoomProvider provider, Bundle parameter) {
        super(provider, parameter);
    }

    @Override
    protected BaseVideoCallView createAndSetupView() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        // The interaction id is set only when a topic is stored.
        VideoCallViewVertical videoCallView = new VideoCallViewVertical(context, false, mBusinessLog);
        if (mVideoCallTopic != null) {
            videoCallView.setInteractionId(mVideoCallTopic.interactId);
        }
        return videoCallView;
    }

    @Override
    public boolean needRtcCover() {
        return false;
    }
}
