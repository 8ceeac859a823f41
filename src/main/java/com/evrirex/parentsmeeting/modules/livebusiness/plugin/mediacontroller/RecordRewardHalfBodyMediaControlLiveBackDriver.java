/*
 * Supplies the playback media control bar for a live-back room and picks the view by whether the
 * course is finished. An unfinished course gets the record-reward view, wired to show seek time on
 * the gesture view; a finished course gets the half-body view. The view is built on the first
 * getMediaView call and cached in the inherited mediaView field. onDestroy logs an event that
 * depends on the course state, then hands off to the parent teardown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackHalfBodyMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackRecordRewardMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;

public class RecordRewardHalfBodyMediaControlLiveBackDriver extends MediaControlLiveBackDriver {

    public RecordRewardHalfBodyMediaControlLiveBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // The course state is checked on every call, but both branches return the same cached
        // field, so whichever branch runs first fixes the view type for the life of the driver.
        if (!mLiveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse()) {
            if (mediaView == null) {
                // The final true argument is what sets this view apart from the one
                // RecordRewardMediaControlLiveBackDriver builds, which passes false.
                mediaView = new LiveBackRecordRewardMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage(), true);
                mediaView.setBusinessClickListener(new BaseBusinessAction() {

                    @Override
                    public void switchUrlOnClick() {
                        // Switching the stream URL only resets the inherited isInitPointView flag;
                        // no other URL handling happens in this listener.
                        isInitPointView = false;
                    }

                    @Override
                    public void markUnknowOnClick() {
                        super.markUnknowOnClick();
                        // The event source passed is the parent MediaControlLiveBackDriver class,
                        // not this subclass.
                        MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                    }

                    @Override
                    public void onRealSeekControl(long curPosition, long totalDuration) {
                        // Mirrors a seek in progress onto the gesture overlay as current position
                        // over total duration, and does nothing if there is no gesture view.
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
            if (mediaView == null) {
                // The half-body view's listener has no seek-time callbacks, so this driver puts no
                // seek time on the gesture view for a finished course.
                mediaView = new LiveBackHalfBodyMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());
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
                });
            }
            return mediaView;
        }
    }

    @Override
    public void onDestroy() {
        // Logs a playback-view event for a finished course and a first-arrival event otherwise,
        // and does so before the parent teardown runs.
        if (mLiveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse()) {
            LiveRoomLog.playBackView(mLiveRoomProvider.getDLLogger());
        } else {
            LiveRoomLog.firstArriveTimes(mLiveRoomProvider.getDLLogger());
        }
        super.onDestroy();
    }
}
