package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import appserver.AppServer;
import com.evrirex.base.live.framework.playback.LivePlayBackController;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.common.download.DownloadService;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver.RecordBackRewardDriver;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.start.LiveResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * A new-record playback (pattern 19, the study center's enter-class page with rstatus 4,
 * src/test/resources/liveserver/recordreward) loads the reward driver its playback config names as
 * the room is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRewardRoomTest {
    private AppServer server;
    private ActivityController<LivePlaybackActivity> opened;

    @After
    public void stopServer() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        System.clearProperty("xes.server.port");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void recordPlaybackLoadsItsRewardDriver() throws Exception {
        LivePlaybackActivity<?> room = openRoom();
        boolean loaded = false;
        for (int i = 0; i < 200 && !loaded; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = room.mLiveController.getActivePluginMap() != null
                    && room.mLiveController.getActivePluginMap().get(RecordBackRewardDriver.class.getName()) instanceof RecordBackRewardDriver;
        }
        assertTrue(server.getRequests().toString(), loaded);
    }

    /**
     * The driver pauses the video it opens (no sign step); played on from the media controller, the
     * metadata's treasure box (162 at second 2) is asked (module 91's boxReceive), opens by itself and,
     * closed, sends the interaction notice on which the driver asks module 1301's getRewardPoints.
     */
    @Test
    public void treasureBoxClosedAsksRewardPoints() throws Exception {
        LivePlaybackActivity<?> room = openRoom();
        LivePlayBackController controller = (LivePlayBackController) room.mLiveController;
        for (int i = 0; i < 100 && controller.getMetaDataList() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int i = 0; i < 100 && controller.getCurrentPlaytime() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.iv_video_mediacontroller_controls_playpause).performClick();
        boolean asked = false;
        for (int i = 0; i < 150 && !asked; i++) {
            // about real time until the box is asked (the metadata dispatch matches each second), then faster
            boolean boxAsked = server.getRequests().toString().contains("/v1/student/box/receive");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(boxAsked ? 500 : 100));
            Thread.sleep(100);
            asked = server.getRequests().toString().contains("/v1/student/record/rewardPoints");
        }
        assertTrue(server.getRequests().toString(), asked);
    }

    /** Opens the room that the study center's enter-class page starts for the plan of src/test/resources/liveserver/recordreward. */
    private LivePlaybackActivity<?> openRoom() throws Exception {
        server = new AppServer(new File("src/test/resources/liveserver/recordreward").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
        // a student who has not watched the plan yet: no saved position to resume from
        ShareDataManager.getInstance().clearUser_sharedata();
        String courseInfo = "{\"courseId\":\"6001\",\"stuCouId\":\"3001\",\"classId\":\"4001\",\"prompt\":{\"rstatus\":\"4\","
                + "\"planId\":\"2001\",\"planVersion\":\"1\",\"action\":{\"act\":\"1\",\"target\":\"livevideo\",\"variety\":\"1\"}}}";
        Robolectric.buildActivity(PlanLiveVideoTransferActivity.class,
                new Intent(app, PlanLiveVideoTransferActivity.class).putExtra("courseInfo", courseInfo)).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(server.getRequests().toString(), next);
        opened = Robolectric.buildActivity(LivePlaybackActivity.class, next);
        return opened.setup().get();
    }
}
