package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;

import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver.RecordBackRewardDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A new-record playback (pattern 19, the study center's enter-class page with rstatus 4) loads the
 * reward driver its playback config names as the room is entered.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRewardRoomTest extends LiveRoomTestSupport {

    @Test
    public void recordPlaybackLoadsItsRewardDriver() throws Exception {
        File from = new File("src/test/resources/liveserver/playback/v1/student/classroom");
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(new File(from, "playback/enter.json").toPath()),
                StandardCharsets.UTF_8).replace("\"pattern\": 2,", "\"pattern\": 19,"));
        write("v1/student/classroom/initModule.json", new String(Files.readAllBytes(new File(from, "initModule.json").toPath()),
                StandardCharsets.UTF_8));
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(app.getRequests().toString(), waitFor(() -> room.mLiveController.getActivePluginMap() != null
                && room.mLiveController.getActivePluginMap().get(RecordBackRewardDriver.class.getName()) instanceof RecordBackRewardDriver));
    }
}
