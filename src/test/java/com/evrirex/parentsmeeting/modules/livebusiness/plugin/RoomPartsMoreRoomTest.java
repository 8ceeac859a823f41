package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind.StuBackStageRemindDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.driver.RemindTipsDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.thumbsup.ThumbsUpDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * More of the room's own parts in a full-body live room opened as the app opens it: the teacher's
 * thumbs-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPartsMoreRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teachersThumbsUpShowsTheOverlay() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"10112\",\"interactId\":\"p1\",\"showType\":3,\"text\":\"{stuName}真棒\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ThumbsUpDriver.class.getName()) instanceof ThumbsUpDriver));
        assertTrue("no thumbs-up", waitFor(() -> {
            TextView tip = room.findViewById(R.id.live_business_thumbsup_text);
            return tip != null && tip.isShown() && tip.getText().toString().endsWith("真棒");
        }));
    }

    /**
     * The away-from-class reminder (10210) plays its voice only while no activity of the app is started:
     * the app counts started activities in a process-wide ActivityManager, which other tests of this JVM
     * leave counted, so this test gets a Robolectric sandbox of its own (a fresh process) and the count
     * comes from the room's own start and stop alone.
     */
    @Test
    @Config(instrumentedPackages = "com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind")
    public void awayReminderPlaysItsVoiceWhenTheRoomIsInTheBackground() throws Exception {
        LiveActivity<?> room = open();
        toBackground();
        String voice = "http://localhost:" + app.getPort() + "/remind/away.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));

        teacher.say("room1", "{\"type\":\"10210\",\"interactId\":\"r1\",\"voiceUrl\":\"" + voice + "\",\"voiceLength\":10}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() ->
                controller.getActivePluginMap().get(StuBackStageRemindDriver.class.getName()) != null
                        && controller.getActivePluginMap().get(RemindTipsDriver.class.getName()) != null));
        AudioPlayerManager player = AudioPlayerManager.get(room);
        assertTrue(player.getDataSource() + " " + player.getState(), waitFor(() ->
                voice.equals(player.getDataSource()) && player.getState() == AudioPlayerManager.STATE_PLAYING));
    }
}
