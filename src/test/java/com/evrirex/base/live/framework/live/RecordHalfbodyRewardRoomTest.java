package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.base.live.framework.playback.LivePlayBackController;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.PlayCompleteView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver.RecordBackHalfbodyRewardDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * A half-body recorded class (pattern 18, the study center's enter-class page with rstatus 4,
 * src/test/resources/liveserver/recordhalfbody) whose video is a 2 s MP4 (video/class.mp4: its
 * movie header only).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordHalfbodyRewardRoomTest extends LiveRoomTestSupport {

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/recordhalfbody").getAbsoluteFile();
    }

    /**
     * The reward driver pauses the video it opens (no sign step); played on from the media
     * controller to its end, the player completes (the room shows its play-complete view) and the
     * driver asks module 1301's getRewardPoints.
     */
    @Test
    public void videoEndAsksRewardPoints() throws Exception {
        LivePlaybackActivity<?> room = openFromPlan();
        LivePlayBackController controller = (LivePlayBackController) room.mLiveController;
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getActivePluginMap() != null
                && controller.getActivePluginMap().get(RecordBackHalfbodyRewardDriver.class.getName())
                instanceof RecordBackHalfbodyRewardDriver));
        // the video opens and runs until the driver pauses it
        assertTrue("video not opened", waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller.getCurrentPlaytime() > 0;
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.iv_video_mediacontroller_controls_playpause).performClick();

        assertTrue(app.getRequests().toString(), waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return app.getRequests().toString().contains("/v1/student/record/rewardPoints");
        }));
        assertTrue("no play-complete view", waitFor(() -> find(room.getWindow().getDecorView(), PlayCompleteView.class) != null));
    }
}
