/*
 * Supplies the half-body playback control bar. getMediaView lazily creates a
 * LiveBackHalfBodyMediaControlView and attaches a listener, while view placement and event
 * handling stay with MediaControlLiveBackDriver, because neither is overridden here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackHalfBodyMediaControlView;

/**
 * liveback 底部导航栏
 */
public class HalfBodyMediaControlLiveBackDriver extends MediaControlLiveBackDriver {
    public HalfBodyMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // The listener is attached only when the view is first created, and repeated calls return
        // the cached view.
        if(mediaView == null){
            mediaView =  new LiveBackHalfBodyMediaControlView(mContext,this,mLiveRoomProvider.getDataStorage());
            mediaView.setBusinessClickListener(new BaseBusinessAction(){

                @Override
                public void switchUrlOnClick() {
                    // Only resets the inherited flag; the BaseBusinessAction version is not
                    // called.
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    // Sends MediaControlLiveBackDriver.class as the sender, not this subclass.
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long time, long max) {
                    // Seek-drag progress is forwarded only while a gesture view exists, and
                    // onRealSeekEnd below hides it under the same check.
                    if(gestureView != null){
                        gestureView.setPlayTimeShow(time,max);
                    }
                }

                @Override
                public void onRealSeekEnd() {
                    if(gestureView != null){
                        gestureView.hidePlayTimeShow();
                    }
                }
            });
        }
        return mediaView;
    }
}
