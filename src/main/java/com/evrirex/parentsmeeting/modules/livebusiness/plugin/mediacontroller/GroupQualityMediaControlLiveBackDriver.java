/*
 * Builds and wires the playback control bar for this layout. getMediaView lazily creates a
 * LiveBackQualityMediaControlView and routes its clicks and seek-drag callbacks to shared driver
 * state and to the gesture view. initViews places that bar and a skip-rest tip view in the live
 * room, and the tip's callback turns a skip time into a seek. onChanged lets the base driver
 * handle each event first, then toggles the mark-unknown button.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBack1v6MediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackQualityMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.SkipRestTipView;

public class GroupQualityMediaControlLiveBackDriver extends MediaControlLiveBackDriver {

    public GroupQualityMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState){
        super(liveRoomProvider,savedInstanceState);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // The view is created only once, and later calls return the same instance, so the listener
        // below is attached only on first creation.
        if (mediaView == null) {
            mediaView = new LiveBackQualityMediaControlView(mContext, this,mLiveRoomProvider.getDataStorage()) ;
            mediaView.setBusinessClickListener(new BaseBusinessAction() {
                @Override
                public void switchUrlOnClick() {
                    // Only resets the inherited isInitPointView flag; the BaseBusinessAction
                    // version of this method is not called.
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    // Reports the click with MediaControlLiveBackDriver.class as the sender, not
                    // this subclass.
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long time, long max) {
                    if (gestureView != null) {
                        // Mirrors the dragged position onto the gesture view, and is skipped when
                        // that view is absent.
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

    @Override
    public void initViews() {
        // Adds whatever mediaView holds at this point rather than calling getMediaView.
        mLiveRoomProvider.addView(this, mediaView,"base", new LiveViewRegion("media_controller"));
        mSkipRestTipView = new SkipRestTipView(mLiveRoomProvider.getWeakRefContext().get());
        mSkipRestTipView.setCallBack(new SkipRestTipView.CallBack() {
            @Override
            public void clickSkipRest(long skipTime) {
                // The value is scaled by 1000 before seeking: a skipTime of 90 becomes
                // seekTo(90000).
                seekTo(skipTime * 1000);
            }
        });
        mLiveRoomProvider.addView(this,mSkipRestTipView, "media_control_tip",new LiveViewRegion("all"));
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        super.onChanged(pluginEventData);
        String operation = pluginEventData.getOperation();
        if ("mark_unknow_button_show".equals(operation)) {
            boolean enable = pluginEventData.optBoolean("mark_unknow_button_show",false);
            // Applied only when the bar is a LiveBack1v6MediaControlView, so any other bar ignores
            // the event. A missing flag reads as false.
            if(mediaView != null && mediaView instanceof LiveBack1v6MediaControlView){
                ((LiveBack1v6MediaControlView)mediaView).setMarkUnknowVisible(enable);
            }
        }
    }
}
