package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind.RemindDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind.StuBackStageRemindDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.driver.RemindTipsDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import chatserver.ChatServer;

/**
 * The room's reminders in a full-body live room opened as the app opens it, with the tutor (f_) in the
 * chat room: the tutor's away reminder (134, reason 3) posts a notification that opens the app's launch
 * screen and answers the tutor; the teacher's hang-up reminder (10210) plays its voice while the room is
 * in the background; a plan that ended long ago makes the room leave once its module data is in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRemindersRoomTest extends LiveRoomTestSupport {

    private ChatServer.Member tutor;

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
        tutor = chat.member("f_tutor");
        tutor.join("room1");
    }

    @Test
    public void tutorsAwayReminderNotifiesAndAnswers() throws Exception {
        LiveActivity<?> room = open();

        tutor.say("room1", "{\"type\":\"134\",\"from\":\"f\",\"remindType\":1,\"reason\":3}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(RemindDriver.class.getName()) instanceof RemindDriver));
        NotificationManager manager = (NotificationManager) room.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("no notification", waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("com.evrirex.parentsmeeting.module.home.LaunchActivity",
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(tutor.received().toString(), waitFor(() -> tutor.received().stream().anyMatch(frame ->
                frame.optString("content").contains("\"errCode\":0"))));
    }

    @Test
    public void hangUpReminderPlaysItsVoiceInTheBackground() throws Exception {
        String voice = "http://127.0.0.1:9/remind/back.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        LiveActivity<?> room = open();
        toBackground();

        teacher.say("room1", "{\"type\":10210,\"interactId\":\"r1\",\"voiceUrl\":\"" + voice + "\",\"voiceLength\":3}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(StuBackStageRemindDriver.class.getName()) != null
                && controller.getActivePluginMap().get(RemindTipsDriver.class.getName()) != null));
        AudioPlayerManager player = AudioPlayerManager.get(ContextManager.getApplication());
        boolean played = waitFor(() -> voice.equals(player.getDataSource()) && player.getState() == AudioPlayerManager.STATE_PLAYING);
        toForeground();
        assertTrue(player.getDataSource() + " " + player.getState(), played);
    }

    @Test
    public void longAfterThePlanEndedTheRoomLeaves() throws Exception {
        write("v1/student/classroom/plan/enter.json",
                ENTER.replace("\"liveTypeId\":\"2\"", "\"liveTypeId\":\"2\",\"stime\":1699980000,\"etime\":1699990000"));
        LiveActivity<?> room = open();

        assertTrue("room stays", waitFor(room::isFinishing));
    }
}
