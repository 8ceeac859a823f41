/*
 * Runs a small-class room (enter reply with pattern 35) in QualityLiveActivity under Robolectric.
 * The setup serves module 146's courseware URL and module 801's report and token URLs. Tests then
 * send teacher messages for chat, stage, group game, collective speech and roll call. They check
 * the active drivers, the views in the window, the latest toast, or the group info kept in the
 * controller's data storage. Two tests enter plans of their own, because the group info they rely
 * on is kept per plan. The helpers inGroup and onStage read that group info and the stage tiles'
 * names.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.driver.GroupGameDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.pager.Group3v3GamePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.driver.GroupSmallClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.pager.Group1v6RollSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager.GroupSmallClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.driver.ManyUserOnStageDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.view.ManyUserOnStageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A small-class live room (pattern 35, the quality room the dispatcher opens for it) in class: the
 * room creates the small-class frame its config names at enter (its module 801), which shows the
 * class's video frame; the teacher's messages bring up the stage and the group game.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallClassRoomTest extends LiveRoomTestSupport {

    /**
     * Every exact "pattern":2 in IN_CLASS becomes "pattern":35.
     */
    private static final String SMALL_CLASS = IN_CLASS.replace("\"pattern\":2", "\"pattern\":35");

    /**
     * Runs before each test; the late-info test rewrites report.json after this, both before and
     * after opening.
     */
    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", SMALL_CLASS);
        // Module 146 gives the group game's courseware URL; module 801 gives the report and RTC
        // token URLs and statusSyncDelayInterval, kept as the text "[5,10]".
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":146,\"properties\":{"
                + "\"get3v3CourseWare\":\"https://api.school-a.example/v1/game/courseware\"}},{\"moduleId\":801,\"properties\":{"
                + "\"qualitySmallClassReport\":\"https://api.school-a.example/v1/smallclass/report\","
                + "\"gropuingGetRtcToken\":\"https://api.school-a.example/v1/group/token\",\"statusSyncDelayInterval\":\"[5,10]\"}}]}");
        // Both 1001 and 1002 have info and both are in stuReportIds, which gives the stage its two
        // names.
        write("v1/smallclass/report.json", "{\"classStuInfos\":{\"1001\":{\"stuId\":1001,\"stuName\":\"小明\"},"
                + "\"1002\":{\"stuId\":1002,\"stuName\":\"小红\"}},\"stuReportIds\":[1001,1002]}");
        write("v1/group/token.json", "{\"token\":\"t1:1001\"}");
        // One courseware page (version 3) for the group game.
        write("v1/game/courseware.json", "{\"pageList\":[{\"previewPath\":\"https://courseware.school-a.example/game/index.html\",\"version\":3}]}");
    }

    /**
     * Opens the quality room with the default plan's params; only the collective-speech test uses
     * it.
     */
    private LiveController openRoom() throws Exception {
        return controllerOf(open(QualityLiveActivity.class, LIVE_PARAMS));
    }

    @Test
    public void inClassTheSmallClassFrameShows() throws Exception {
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        LiveController controller = controllerOf(room);
        // The small-class frame must start at enter, with no teacher message.
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(GroupSmallClassDriver.class.getName()) instanceof GroupSmallClassDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no frame", waitFor(() -> find(decor, GroupSmallClassRTCPager.class) != null));
    }

    @Test
    public void teachersChatLineShowsInTheList() throws Exception {
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        // Chat is opened before the teacher's line is sent.
        teacher.say("room1", "{\"type\":\"openchat\",\"openchat\":true}", 1);
        // the line's 【老师】 tag takes the fonts/evrirex.ttf asset
        teacher.say("room1", "{\"type\":\"130\",\"name\":\"李老师\",\"msg\":\"同学们好\"}", 1);
        View decor = room.getWindow().getDecorView();
        // The expected text joins the teacher tag, the sender's name and the message as one line.
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("【老师】李老师: 同学们好")));
    }

    @Test
    public void teacherPutsTheStudentsOnStage() throws Exception {
        // a plan of its own: the group info is kept per plan
        write("v1/student/classroom/plan/enter.json", SMALL_CLASS.replace("9001", "9035"));
        // Plan 9035 in both the enter reply and the params, so the room starts with no group info
        // from another test's plan.
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS.replace("9001", "9035"));
        LiveController controller = controllerOf(room);
        // the group info the stage takes its students from: the small-class report, asked once initModule is in
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream()
                .anyMatch(request -> request.toString().contains("/v1/smallclass/report"))));
        // Two students side by side, each 320x240: 1001 at level 1 at x 0, and 1002 at level 2 at
        // x 320.
        teacher.say("room1", "{\"type\":\"smallClass_onStage\",\"smallClass_onStage\":{\"pub\":true,\"interactId\":\"s1\","
                + "\"students\":[{\"uid\":1001,\"level\":1,\"pointX\":0,\"pointY\":0,\"width\":320,\"height\":240},"
                + "{\"uid\":1002,\"level\":2,\"pointX\":320,\"pointY\":0,\"width\":320,\"height\":240}],\"teachers\":[],\"micphones\":[]}}", 2);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ManyUserOnStageDriver.class.getName()) instanceof ManyUserOnStageDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no stage", waitFor(() -> find(decor, ManyUserOnStageView.class) != null));
        // Exact match on List.toString of the tile names in child order, so both names must show,
        // in this order, with no extra tile.
        assertTrue("students on stage: " + onStage(decor), waitFor(() -> "[\u5c0f\u660e, \u5c0f\u7ea2]".equals(onStage(decor))));
    }

    @Test
    public void reportedStudentWhoseInfoCameLaterJoinsTheGroupWhenTheFrameAsksForIt() throws Exception {
        // a plan of its own: the group info is kept per plan
        write("v1/student/classroom/plan/enter.json", SMALL_CLASS.replace("9001", "9037"));
        // 1002 has reported, but the first report carries no info for it
        write("v1/smallclass/report.json", "{\"pkId\":5,\"classStuInfos\":{\"1001\":{\"stuId\":1001,\"stuName\":\"小明\"}},"
                + "\"stuReportIds\":[1001,1002]}");
        // Plan 9037 keeps this test's group info apart from the other tests' plans.
        LiveController controller = controllerOf(open(QualityLiveActivity.class, LIVE_PARAMS.replace("9001", "9037")));
        // At first the group lists only 1001, since the first report has info for no one else.
        assertTrue(app.getRequests().toString(), waitFor(() -> inGroup(controller, 1001)));
        // The full report is written before the event, so the repeated request gets 1002's info.
        write("v1/smallclass/report.json", "{\"pkId\":5,\"classStuInfos\":{\"1001\":{\"stuId\":1001,\"stuName\":\"小明\"},"
                + "\"1002\":{\"stuId\":1002,\"stuName\":\"小红\"}},\"stuReportIds\":[1001,1002]}");

        // the frame asks for the group when a student it has no tile for joins; the report is asked again 2 s later
        PluginEventData joined = PluginEventData.obtainData(getClass(), "getGroupHonor");
        joined.putLong("divide_group_UID", 1002);
        // Stands in for the frame's own request: a getGroupHonor event on divide_group naming
        // 1002, the student without a tile.
        PluginEventBus.onEvent("divide_group", joined);
        // Three seconds of main-looper time covers the repeated report request made two seconds
        // later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(app.getRequests().toString(), waitFor(() -> inGroup(controller, 1002)));
    }

    /** Whether the group the small-class report made lists this student. */
    private static boolean inGroup(LiveController controller, int stuId) {
        // Null until a report has been turned into group info, and inGroup then returns false.
        GroupHonorGroups3v3 group = controller.getDataStorage().getGroupClassShareData().getGroupInfo();
        // Looks only at the student's own group's list.
        return group != null && group.getSelfList().stream().anyMatch(student -> student.getStuId() == stuId);
    }

    /** The names on the student tiles the stage shows. */
    private static String onStage(View decor) {
        // With no stage or no tile container, the loop does not run and the result is "[]".
        ManyUserOnStageView stage = find(decor, ManyUserOnStageView.class);
        ViewGroup tiles = stage == null ? null : stage.findViewById(R.id.fl_live_manyuser_stage);
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            // Only StudentQualityView children are counted; any other child of the container is
            // skipped.
            if (tiles.getChildAt(i) instanceof StudentQualityView) {
                names.add(((TextView) tiles.getChildAt(i).findViewById(R.id.fl_item_3v3_three_rtc_name)).getText());
            }
        }
        return names.toString();
    }

    @Test
    public void teacherStartsTheGroupGame() throws Exception {
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        // Group-game message for package 5, page 7, courseware 9, page type 1.
        teacher.say("room1", "{\"type\":\"slide_3v3new_test\",\"slide_3v3new_test\":{\"pub\":true,\"packageId\":\"5\",\"pageIds\":\"7\","
                + "\"interactId\":\"g1\",\"coursewareId\":\"9\",\"pubTime\":1700000000,\"pageType\":\"1\"}}", 2);
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(GroupGameDriver.class.getName()) instanceof GroupGameDriver));
        View decor = room.getWindow().getDecorView();
        // The game pager's presence is the check; the courseware served by module 146 is what it
        // loads.
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, Group3v3GamePager.class) != null));
    }

    @Test
    public void teacherOpensTheCollectiveSpeech() throws Exception {
        LiveController controller = openRoom();
        // Waits for the small-class frame before sending the speech message, so it reaches a room
        // whose frame is already up.
        assertTrue(waitFor(() -> controller.getActivePluginMap().get(GroupSmallClassDriver.class.getName()) != null));
        teacher.say("room1", "{\"type\":\"3v3_collective_speech\",\"3v3_collective_speech\":{\"pub\":true,\"interactId\":\"c1\",\"roundNum\":1}}", 2);
        // Compares the text of the first TextView in the latest toast's view with the expected
        // escaped string.
        assertTrue("no speech", waitFor(() -> ShadowToast.getLatestToast() != null
                && "\u8001\u5e08\u5f00\u542f\u540c\u65f6\u53d1\u8a00".equals(String.valueOf(find(ShadowToast.getLatestToast().getView(), TextView.class).getText()))));
    }

    @Test
    public void teacherRollCallsTheStudent() throws Exception {
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        LiveController controller = controllerOf(room);
        assertTrue(waitFor(() -> controller.getActivePluginMap().get(GroupSmallClassDriver.class.getName()) != null));
        // The appointed-speech message opens the roll call; 10137 then selects student 1001.
        teacher.say("room1", "{\"type\":\"3v3_appointed_speech\",\"3v3_appointed_speech\":{\"pub\":true,\"interactId\":\"r1\"}}", 2);
        teacher.say("room1", "{\"type\":\"10137\",\"selectStuId\":1001}", 2);
        View decor = room.getWindow().getDecorView();
        // The roll-call pager in the window is the check.
        assertTrue("no roll call", waitFor(() -> find(decor, Group1v6RollSpeechPager.class) != null));
    }
}
