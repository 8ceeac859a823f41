package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.emergencynotice.EmergencyNoticeDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A teacher's emergency notice (ircType 10133) in a live room opened as the app opens it makes the room
 * create the driver its config names for that type (the emergency-notice plugin, loaded on demand).
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyNoticeRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json",
                ENTER.replace("\"liveTypeId\":\"2\"", "\"liveTypeId\":\"2\",\"stime\":1699999000,\"etime\":1700003600"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teacherNoticeCreatesTheEmergencyNoticeDriver() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"10133\",\"title\":\"停课通知\",\"content\":\"今天的课改到明天\","
                + "\"cancelable\":true,\"verifyText\":\"知道了\",\"cancelText\":\"留下\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(EmergencyNoticeDriver.class.getName()) instanceof EmergencyNoticeDriver));
        // the driver shows the notice's dialog with its title
        assertTrue("no notice dialog, room finishing: " + room.isFinishing(), waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("no title", waitFor(() -> texts(notice).contains("停课通知")));
    }
}
