/*
 * Runs a 3v3 group-class room (enter reply with pattern 11) under Robolectric against replies
 * written before each test, then drives it with teacher messages. Each test opens the room and
 * checks three things: which drivers appear in the controller's active-plugin map, which API paths
 * show up in the app's request log, and what text or views reach the window. The two private
 * helpers turn the plugin-map and request-log checks into conditions for waitFor, because drivers,
 * requests and views all arrive after open() returns.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.driver3v3.ConnectMicroDriver3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.DivideGroup3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClass3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A 3v3 group class (pattern 11) in class, opened as the app opens it: the group module (101) of
 * initModule gives the group-class URLs. The divide-group driver fetches the student's group and
 * both groups' honours, and the class frame shows them with the group energies; the teacher's
 * link-mic (186) opens the connect-micro panel of the driver the room config names for it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassRoomTest extends LiveRoomTestSupport {

    /**
     * String.replace swaps every exact "pattern":2 in IN_CLASS for "pattern":11.
     */
    private static final String GROUP_ROOM = IN_CLASS.replace("\"pattern\":2", "\"pattern\":11");
    /**
     * Base of all module-101 URLs; the paths the tests wait for, such as /v1/group/groups, are
     * this base plus each key's suffix.
     */
    private static final String API = "https://api.school-a.example/v1/group/";

    /**
     * Runs before every test, so a test that rewrites a reply, as the regroup test does with
     * achievement.json, does so on top of these.
     */
    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", GROUP_ROOM);
        // Two plugins: module 101 with its four group URLs (keys kept as spelled), and module 245
        // with enableSupervision "1".
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":101,\"properties\":{"
                + "\"getGroupV2\":\"" + API + "groups\",\"getGroupAchievement\":\"" + API + "achievement\","
                + "\"gropuingGetRtcToken\":\"" + API + "token\",\"linkMicToken\":\"" + API + "micToken\"}},"
                + "{\"moduleId\":245,\"properties\":{\"enableSupervision\":\"1\"}}]}");
        write("v1/group/token.json", "{\"token\":\"t1:1001\"}");
        write("v1/group/micToken.json", "{\"token\":\"t2:1001\",\"tmpRoomToken\":\"t3:1001\"}");
        // The student's own group 11 holds 1001 and 1002, the other group 12 holds 2001; pkId 5
        // and these groups come back unchanged in the later 10139 message.
        write("v1/group/groups.json", "{\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},{\"stuId\":1002}]},"
                + "{\"groupId\":12,\"list\":[{\"stuId\":2001}]}]}");
        // Self group energy 30 and rival energy 20 are the two numbers the frame texts are checked
        // for.
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"groupEnergy\":30,\"list\":["
                + "{\"stuId\":1001,\"stuName\":\"小明\",\"energy\":10,\"gold\":5},{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rival\":{\"groupId\":12,\"groupName\":\"飞鱼队\",\"groupEnergy\":20,\"list\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
    }

    /**
     * True only when the map's entry under the driver's class name is an instance of that class; a
     * driver stored under another key would not count.
     */
    private boolean active(LiveController controller, Class<?> driver) throws InterruptedException {
        return waitFor(() -> driver.isInstance(controller.getActivePluginMap().get(driver.getName())));
    }

    /**
     * Plain substring match on the whole request log, so a path also matches any longer path that
     * contains it.
     */
    private boolean asked(String path) throws InterruptedException {
        return waitFor(() -> app.getRequests().toString().contains(path));
    }

    @Test
    public void theGroupFrameShowsTheGroupsAndTheirEnergy() throws Exception {
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // The message prints the active plugin keys, so a failure shows which drivers did start.
        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupClass3v3Driver.class)
                && active(controller, DivideGroup3v3Driver.class));
        assertTrue(app.getRequests().toString(), asked("/v1/group/groups") && asked("/v1/group/achievement"));
        // Traced from achievement.json: self groupEnergy 30 gives the first text and the rival's
        // 20 the second.
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("30 本队") && texts(decor).contains("对手 20")));
    }

    @Test
    public void theGroupFrameShowsTheNewEnergyOfALaterBoardWithoutARival() throws Exception {
        // no grouping cached by an earlier room of the plan: the room fetches the served one
        ShareDataManager.getInstance().clearUser_sharedata();
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();
        // Waiting for the first board's 30 first means a later 45 can only come from a fresh
        // achievement fetch.
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("30 本队")));

        // the teacher regroups (10139) and the honours now served name no rival
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"groupEnergy\":45,\"list\":["
                + "{\"stuId\":1001,\"stuName\":\"小明\",\"energy\":10,\"gold\":5},{\"stuId\":1002,\"stuName\":\"小红\"}]}}");
        // The regroup message repeats pkId 5 and the same two groups as groups.json.
        teacher.say("room1", "{\"type\":\"10139\",\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},"
                + "{\"stuId\":1002}]},{\"groupId\":12,\"list\":[{\"stuId\":2001}]}]}", 1);

        // The rewritten reply has no rival, yet the check still requires the rival's 20 alongside
        // the new self energy 45.
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("45 本队") && texts(decor).contains("对手 20")));
    }

    /** The class's RTC video view is taken out of the room when the teacher switches to training. */
    @Test
    public void theClassVideoLeavesTheRoomWhenTheTeacherSwitchesToTraining() throws Exception {
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();
        // waitForValue hands back the found view itself, so its parent can be checked again after
        // the mode switch.
        RtcLivePlayView classVideo = waitForValue(() -> find(decor, RtcLivePlayView.class));
        assertTrue(app.getRequests().toString(), classVideo != null);

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);

        // A null parent means the view was detached from the window's hierarchy.
        assertTrue("the class video stays in the room", waitFor(() -> classVideo.getParent() == null));
    }

    @Test
    public void theTeachersLinkMicOpensTheGrabPanel() throws Exception {
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // Link-mic message 186 with status 1, interactId m1 and linkMode 1.
        teacher.say("room1", "{\"type\":\"186\",\"status\":1,\"interactId\":\"m1\",\"linkMode\":1}", 1);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, ConnectMicroDriver3v3.class));
        // micToken is the linkMicToken URL module 101 gave in initModule.
        assertTrue(app.getRequests().toString(), asked("/v1/group/micToken"));
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("抢麦") && texts(decor).contains("语音连麦")));
    }
}
