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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind.RemindDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chatserver.ChatServer;

/**
 * The room's reminders in a full-body live room opened as the app opens it, with the tutor (f_) in the
 * chat room: the tutor's away reminder (134, reason 3) posts a notification that opens the app's launch
 * screen and answers the tutor; a plan that ended long ago makes the room leave once its module data is in.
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
    public void longAfterThePlanEndedTheRoomLeaves() throws Exception {
        write("v1/student/classroom/plan/enter.json",
                ENTER.replace("\"liveTypeId\":\"2\"", "\"liveTypeId\":\"2\",\"stime\":1699980000,\"etime\":1699990000"));
        LiveActivity<?> room = open();

        assertTrue("room stays", waitFor(room::isFinishing));
    }
}
