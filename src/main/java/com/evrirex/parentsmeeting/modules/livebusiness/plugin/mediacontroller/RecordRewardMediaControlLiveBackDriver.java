/*
 * Supplies the playback media control bar for record-reward live-back rooms. While the course is
 * unfinished it locks seeking and uses a record-reward view; once the course is finished it falls
 * back to the parent driver's view. The constructor, getMediaView and onDestroy each branch on the
 * same isFinishCourse flag from the room's enter config.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackRecordRewardMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;

public class RecordRewardMediaControlLiveBackDriver extends MediaControlLiveBackDriver {

    public RecordRewardMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Placed after the super call because it uses the inherited gestureView without a null
        // check; both the drag flag and the seek-to flag are cleared.
        if (!liveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse()) {
            //未结课时设为不可拖动
            gestureView.setCanSeek(false);
            gestureView.setCanSeekTo(false);
        }
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        if (!mLiveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse()) {
            if (mediaView == null) {
                // Passing false is the only difference from the half-body driver's record-reward
                // view, which passes true; the listener below repeats the same callbacks.
                mediaView = new LiveBackRecordRewardMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage(), false);
                mediaView.setBusinessClickListener(new BaseBusinessAction() {

                    @Override
                    public void switchUrlOnClick() {
                        isInitPointView = false;
                    }

                    @Override
                    public void markUnknowOnClick() {
                        super.markUnknowOnClick();
                        MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                    }

                    @Override
                    public void onRealSeekControl(long curPosition, long totalDuration) {
                        // Seek progress still appears on the gesture view even with gesture
                        // seeking disabled, because these callbacks come from the control view's
                        // listener.
                        if (gestureView != null) {
                            gestureView.setPlayTimeShow(curPosition, totalDuration);
                        }
                    }

                    @Override
                    public void onRealSeekEnd() {
                        if (gestureView != null) {
                            gestureView.hidePlayTimeShow();
                        }
                    }

                    @Override
                    public void screenShotOnClick(View view, Context context) {
                        super.screenShotOnClick(view, context);
                    }
                });
            }
            return mediaView;
        } else {
            // For a finished course the parent's own view and listener are used, so in that case
            // this class adds only the onDestroy logging.
            return super.getMediaView();
        }
    }

    @Override
    public void onDestroy() {
        // Splits the logging by course state in the same way as the half-body driver, before the
        // parent teardown.
        if (mLiveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse()) {
            LiveRoomLog.playBackView(mLiveRoomProvider.getDLLogger());
        } else {
            LiveRoomLog.firstArriveTimes(mLiveRoomProvider.getDLLogger());
        }
        super.onDestroy();
    }

}
