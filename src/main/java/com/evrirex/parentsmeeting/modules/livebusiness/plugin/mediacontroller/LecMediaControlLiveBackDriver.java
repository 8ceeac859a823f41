/*
 * Supplies the playback control bar built from a LecLiveBackMediaControlView. getMediaView lazily
 * creates it and attaches one listener that clears the inherited isInitPointView flag on a URL
 * switch, reports mark-unknown clicks, and mirrors seek-drag progress onto the gesture view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LecLiveBackMediaControlView;

public class LecMediaControlLiveBackDriver extends MediaControlLiveBackDriver {

    public LecMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Built once; repeated calls return the cached view together with its listener.
        if (mediaView == null) {
            mediaView = new LecLiveBackMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void switchUrlOnClick() {
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    // The event names MediaControlLiveBackDriver.class as the sender, not this
                    // subclass.
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long time, long max) {
                    // Skipped when no gesture view exists, and onRealSeekEnd hides the time
                    // display under the same check.
                    if (gestureView != null) {
                        gestureView.setPlayTimeShow(time, max);
                    }
                }

                @Override
                public void onRealSeekEnd() {
                    if (gestureView != null) {
                        gestureView.hidePlayTimeShow();
                    }
                }
            });
        }
        return mediaView;
    }
}
