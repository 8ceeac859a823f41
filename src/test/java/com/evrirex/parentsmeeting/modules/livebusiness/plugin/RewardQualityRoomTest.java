package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver.HandSpeakDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.QualityClassPkDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.EntityClassPkBoxPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The 1v6 plugins of a new-mode quality live room in class (pattern 38), opened as the app does:
 * the teacher's chat message creates the driver the room's config names for it, which shows its view
 * (the class PK's end box after asking the class-PK module 119's URLs).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardQualityRoomTest extends LiveRoomTestSupport {

    private LiveActivity<?> room;

    @Before
    public void openRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":119,\"properties\":{\"pkType\":\"1\","
                + "\"pkGetGroup\":\"https://api.school-a.example/v1/classpk/group\",\"getPkBox\":\"https://api.school-a.example/v1/classpk/box\"}}]}");
        write("v1/classpk/group.json", "{\"pkId\":5,\"groupId\":1,\"groups\":[{\"groupId\":1},{\"groupId\":2}]}");
        write("v1/classpk/box.json", "{\"gold\":3,\"message\":\"本轮获胜\"}");
        room = open(QualityLiveActivity.class, LIVE_PARAMS);
    }

    @Test
    public void theClassPkEndsWithItsTreasureBox() throws Exception {
        teacher.say("room1", "{\"type\":\"139\",\"step\":5}", 1);
        // The round list is asked once the group answer is handled; before that the box has no groups.
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/classpk/roundList/get")));

        teacher.say("room1", "{\"type\":\"139\",\"step\":2}", 1);
        assertTrue(app.getRequests().toString(), waitFor(() -> controllerOf(room).getActivePluginMap()
                .get(QualityClassPkDriver.class.getName()) instanceof QualityClassPkDriver
                && app.getRequests().toString().contains("/v1/classpk/box")
                && find(room.getWindow().getDecorView(), EntityClassPkBoxPager.class) != null));
    }

    @Test
    public void raiseHandSpeakOpensTheRaiseHandRound() throws Exception {
        // Frames wait for the clock: else the tip's slide runs to its end, and the tip is gone, at once.
        ShadowChoreographer.setPaused(true);
        teacher.say("room1", "{\"type\":\"raise_hand_speak\",\"raise_hand_speak\":{\"stage\":\"raiseHand\",\"pub\":true,"
                + "\"interactId\":\"h1\",\"duration\":30}}", 2);

        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> controllerOf(room).getActivePluginMap()
                .get(HandSpeakDriver.class.getName()) instanceof HandSpeakDriver && texts(decor).contains("举手发言开始了")));
    }
}
