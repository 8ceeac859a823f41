/*
 * Configures the live control bar built from a LiveMediaControlViewLec. The constructor hides the
 * class and select-flow buttons and shows share. It then attaches a listener that opens the share
 * view and the message-type popup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.share.LecShareBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveMediaControlViewLec;

public class LecMediaControlLiveDriver extends MediaControlLiveDriver {

    public LecMediaControlLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        // Relies on super(...) having set mediaView; if it were still null, these calls would
        // throw NullPointerException.
        mediaView.setClassVisible(false);
        mediaView.setSelectFlowVisible(false);
        mediaView.setShareVisible(true);
        mediaView.setBusinessClickListener(new BaseBusinessAction() {

            @Override
            public void shareOnClick() {
                super.shareOnClick();
                // Passes this class as the sender of the share request.
                LecShareBridge.showShareView(LecMediaControlLiveDriver.class);
            }

            @Override
            public void selectMsgTypeOnClick() {
                super.selectMsgTypeOnClick();
                LecMediaControlLiveDriver.this.mediaView.showMsgPopupWindow();
            }

        });
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Only creates the view; the click listener is attached in the constructor.
        if(mediaView == null){
            mediaView = new LiveMediaControlViewLec(mContext,this,mLiveRoomProvider.getDataStorage());
        }
        return mediaView;
    }
}
