package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver.AchievementHalfBodyDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver.RedPackageDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gold in a full-body live room opened as the app does: the teacher's red packet ("105") makes the room
 * create the red-packet driver its config names, which shows the packet; the student opens it and the
 * claim goes to the URL the room's module data gives. The achievement bar the room loads on entering shows
 * the student's gold from the honour URL of module 55.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":2,\"properties\":{"
                + "\"luckyReceive\":\"https://api.school-a.example/v1/red/receive\"}},{\"moduleId\":55,\"properties\":{"
                + "\"liveSkin\":\"2\",\"honourGet\":\"https://api.school-a.example/v1/honour/get\"}}]}");
        write("v1/honour/get.json", "{\"gold\":120,\"energy\":5}");
        write("v1/red/receive.json", "{\"value\":8}");
    }

    @Test
    public void achievementBarShowsTheServedGold() throws Exception {
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(AchievementHalfBodyDriver.class.getName()) != null));
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("120")));
    }

    @Test
    public void teachersRedPacketIsOpenedAndClaimed() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"105\",\"interactId\":\"red1\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(RedPackageDriver.class.getName()) instanceof RedPackageDriver));
        View packet = waitForValue(() -> room.findViewById(R.id.lv_live_busi_red_pack_light));
        assertTrue("no red packet in the room", packet != null && packet.isAttachedToWindow());
        packet.performClick();
        assertTrue("no claim " + app.getRequests(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/red/receive") && r.body.contains("\"interactionId\":\"red1\""))));
    }
}
