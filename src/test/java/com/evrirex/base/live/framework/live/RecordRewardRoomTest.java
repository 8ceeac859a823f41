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
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.common.download.DownloadService;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver.RecordBackRewardDriver;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.start.LiveResources;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A new-record playback (pattern 19, the study center's enter-class page with rstatus 4) loads the
 * reward driver its playback config names as the room is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRewardRoomTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void recordPlaybackLoadsItsRewardDriver() throws Exception {
        File from = new File("src/test/resources/liveserver/playback/v1/student/classroom");
        File to = new File(data.getRoot(), "v1/student/classroom/playback");
        to.mkdirs();
        Files.write(new File(to, "enter.json").toPath(), new String(Files.readAllBytes(new File(from, "playback/enter.json").toPath()),
                StandardCharsets.UTF_8).replace("\"pattern\": 2,", "\"pattern\": 19,").getBytes(StandardCharsets.UTF_8));
        Files.copy(new File(from, "initModule.json").toPath(), new File(to.getParentFile(), "initModule.json").toPath());
        server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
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
        ActivityController<LivePlaybackActivity> opened = Robolectric.buildActivity(LivePlaybackActivity.class, next);
        LivePlaybackActivity<?> room = opened.setup().get();
        boolean loaded = false;
        for (int i = 0; i < 200 && !loaded; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = room.mLiveController.getActivePluginMap() != null
                    && room.mLiveController.getActivePluginMap().get(RecordBackRewardDriver.class.getName()) instanceof RecordBackRewardDriver;
        }
        assertTrue(server.getRequests().toString(), loaded);
        opened.pause().stop().destroy();
    }
}
