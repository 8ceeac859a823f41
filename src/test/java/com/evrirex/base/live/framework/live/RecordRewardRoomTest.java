package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.base.live.framework.playback.LivePlayBackController;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver.RecordBackRewardDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * A new-record playback (pattern 19, the study center's enter-class page with rstatus 4,
 * src/test/resources/liveserver/recordreward) loads the reward driver its playback config names as
 * the room is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRewardRoomTest extends LiveRoomTestSupport {

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/recordreward").getAbsoluteFile();
    }

    @Test
    public void recordPlaybackLoadsItsRewardDriver() throws Exception {
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(app.getRequests().toString(), waitFor(() -> room.mLiveController.getActivePluginMap() != null
                && room.mLiveController.getActivePluginMap().get(RecordBackRewardDriver.class.getName()) instanceof RecordBackRewardDriver));
    }

    /**
     * The driver pauses the video it opens (no sign step); played on from the media controller, the
     * metadata's treasure box (162 at second 2) is asked (module 91's boxReceive), opens by itself and,
     * closed, sends the interaction notice on which the driver asks module 1301's getRewardPoints.
     */
    @Test
    public void treasureBoxClosedAsksRewardPoints() throws Exception {
        LivePlaybackActivity<?> room = openFromPlan();
        LivePlayBackController controller = (LivePlayBackController) room.mLiveController;
        assertTrue(waitFor(() -> controller.getMetaDataList() != null));
        for (int i = 0; i < 100 && controller.getCurrentPlaytime() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.iv_video_mediacontroller_controls_playpause).performClick();
        boolean asked = false;
        for (int i = 0; i < 150 && !asked; i++) {
            // about real time until the box is asked (the metadata dispatch matches each second), then faster
            boolean boxAsked = app.getRequests().toString().contains("/v1/student/box/receive");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(boxAsked ? 500 : 100));
            Thread.sleep(100);
            asked = app.getRequests().toString().contains("/v1/student/record/rewardPoints");
        }
        assertTrue(app.getRequests().toString(), asked);
    }
}
