/*
 * Each test sends one teacher or tutor message to a 3v3 group room and checks that the matching
 * driver becomes active. Most tests also check that a page shows or that a group URL is asked.
 * @Before writes the group init modules and an answer for each group URL. openPlan then gives each
 * test its own plan id in both the enter answer and the launch parameters. Steps that are posted
 * with a delay are reached by advancing Robolectric's main-looper clock inside the poll. The
 * hand-up test replaces the init modules and opens another activity class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll.HandUpMoveView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.smallhandup.HandUpDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver.GroupDebate3V3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.live.FlashMoment3V3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.driver.Group1v1Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.Group1v1Speech3v3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.driver.RtcMonitorDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.driver.OrderSpeech3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.driver.GroupReadTogether3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.GroupReadTogetherPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.driver.GroupViewPointSpeech3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager.GroupViewPointSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.driver.TutorVideoMicDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.pager.TutorAwaitLinkPager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chatserver.ChatServer;

/**
 * The 3v3 group class's (pattern 11) interaction pages, each opened by the teacher's message in a
 * room in class; the group module (101) of initModule gives the group URLs. Each test opens its own
 * plan, as the group classes keep their group and interaction data per plan.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassPagesRoomTest extends LiveRoomTestSupport {

    /**
     * This is the base of every URL in the init modules. The path after the host, v1/group/...,
     * matches the answer files written below.
     */
    private static final String API = "https://api.school-a.example/v1/group/";

    @Before
    public void serveTheRoom() throws Exception {
        // Module 101 gives the group, token, record-status, debate and order URLs. Module 134
        // gives the matrix URL that flash moment asks. Module 245 sets enableSupervision, and
        // module 1403 gives the speech-log URL.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":101,\"properties\":{"
                + "\"getGroupV2\":\"" + API + "groups\",\"getGroupAchievement\":\"" + API + "achievement\","
                + "\"gropuingGetRtcToken\":\"" + API + "token\",\"getSpeakRecordStatus\":\"" + API + "speakStatus\","
                + "\"stuGetGroupUrl\":\"" + API + "debate\",\"inOrderReport\":\"" + API + "order\"}},"
                + "{\"moduleId\":134,\"properties\":{\"matrix\":\"" + API + "matrix\"}},"
                + "{\"moduleId\":245,\"properties\":{\"enableSupervision\":\"1\"}},"
                + "{\"moduleId\":1403,\"properties\":{\"reportSpeak\":\"" + API + "speak\"}}]}");
        // The monitor and order-speech tests wait on this token request before they go on.
        write("v1/group/token.json", "{\"token\":\"t1:1001\"}");
        // Group 11 holds this student (1001) and teammate 1002, and rival group 12 holds 2001. The
        // order report check relies on 1001 and 1002 being in the same group.
        write("v1/group/groups.json", "{\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},{\"stuId\":1002}]},"
                + "{\"groupId\":12,\"list\":[{\"stuId\":2001}]}]}");
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"groupEnergy\":30,\"list\":["
                + "{\"stuId\":1001,\"stuName\":\"小明\"},{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rival\":{\"groupId\":12,\"groupName\":\"飞鱼队\",\"groupEnergy\":20,\"list\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
        // The 1v1 speech test waits for this record-status request before it looks for its page.
        write("v1/group/speakStatus.json", "{\"recordStatus\":0,\"canUseRecord\":true}");
        // The debate answer puts 1001 on the positive side and 2001 on the negative side.
        write("v1/group/debate.json", "{\"role\":1,\"topic\":{\"name\":\"辩题\",\"positivePoint\":{},\"negativePoint\":{}},"
                + "\"positiveDebaters\":[{\"stuId\":1001}],\"negativeDebaters\":[{\"stuId\":2001}]}");
        write("v1/group/order.json", "{}");
        // This matrix answer is what the flash-moment test's request to /v1/group/matrix gets
        // back.
        write("v1/group/matrix.json", "{\"join\":false,\"templateType\":1,\"matrix\":{\"title\":\"闪光时刻\"}}");
    }

    /** Opens the group room of this plan, in class. */
    private LiveActivity<?> openPlan(String plan) throws Exception {
        // replace("9001", plan) swaps the plan id in both the enter answer and the launch params,
        // so the room and its plan agree.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11").replace("9001", plan));
        return open(LiveActivity.class, LIVE_PARAMS.replace("9001", plan));
    }

    /**
     * isInstance is false for null, so a driver that is not active yet keeps the wait going
     * instead of throwing.
     */
    private boolean active(LiveController controller, Class<?> driver) throws InterruptedException {
        return waitFor(() -> driver.isInstance(controller.getActivePluginMap().get(driver.getName())));
    }

    /**
     * This is a substring match on the printed request list, so any request containing the text
     * counts. For example, asked("/v1/group/speak") would also match a /v1/group/speakStatus
     * request.
     */
    private boolean asked(String path) throws InterruptedException {
        return waitFor(() -> app.getRequests().toString().contains(path));
    }

    @Test
    public void theTeachersReadTogetherOpensTheReadingPage() throws Exception {
        LiveActivity<?> room = openPlan("9101");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"read_together\",\"read_together\":{\"pub\":true,\"interactId\":\"r1\","
                + "\"pubTime\":1700000000,\"duration\":5,\"minReadTime\":2}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupReadTogether3v3Driver.class));
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, GroupReadTogetherPager.class) != null));
    }

    @Test
    public void theTeachersOneToOneSpeechOpensTheSpeechPage() throws Exception {
        LiveActivity<?> room = openPlan("9102");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"1v1_speech\",\"1v1_speech\":{\"pub\":true,\"interactId\":\"s1\",\"goldNum\":2}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, Group1v1Driver.class));
        assertTrue(app.getRequests().toString(), asked("/v1/group/speakStatus"));
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, Group1v1Speech3v3Pager.class) != null));
    }

    @Test
    public void theTeachersViewpointSpeechOpensTheRecordingPage() throws Exception {
        LiveActivity<?> room = openPlan("9103");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"optionspeak_interact\",\"optionspeak_interact\":{\"pub\":true,\"interactId\":\"v1\"}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupViewPointSpeech3v3Driver.class));
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, GroupViewPointSpeechPager.class) != null));
    }

    @Test
    public void theTutorsGroupStreamMonitorsTheStudent() throws Exception {
        LiveActivity<?> room = openPlan("9104");
        LiveController controller = controllerOf(room);
        // The token request is awaited before the groupStream message is sent.
        assertTrue(app.getRequests().toString(), asked("/v1/group/token"));

        // stuids lists 1001, this student; disabled lists 1002.
        teacher.say("room1", "{\"type\":\"classfollow_groupStream\",\"classfollow_groupStream\":{\"stuids\":[1001],\"disabled\":[1002],\"nonce\":\"n1\"}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, RtcMonitorDriver.class));
        // The status is looked up by user id 1001 with an empty first argument.
        assertTrue(waitFor(() -> controller.getRtcBridge().getUserStatus("", 1001L, UserRTCStatus.class).isMonitor()));
    }

    @Test
    public void theTeachersDebateAsksTheDebateGroups() throws Exception {
        LiveActivity<?> room = openPlan("9105");
        LiveController controller = controllerOf(room);

        teacher.say("room1", "{\"type\":\"debate_interact\",\"debate_interact\":{\"pub\":true,\"step\":\"startStep\",\"interactId\":\"d1\","
                + "\"prepareTime\":60,\"singlePersonDuration\":30}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupDebate3V3Driver.class));
        // The debate message leads to a request to the debate URL from module 101.
        assertTrue(app.getRequests().toString(), asked("/v1/group/debate"));
    }

    @Test
    public void theTeachersFlashMomentAsksTheCard() throws Exception {
        LiveActivity<?> room = openPlan("9106");
        LiveController controller = controllerOf(room);

        teacher.say("room1", "{\"type\":\"flash_moment\",\"flash_moment\":{\"pub\":true,\"interactId\":\"f1\",\"duration\":60,\"goldNum\":2}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, FlashMoment3V3Driver.class));
        // Flash moment asks the matrix URL from module 134.
        assertTrue(app.getRequests().toString(), asked("/v1/group/matrix"));
    }

    @Test
    public void theTeachersOrderSpeechAsksTheSpeakingOrder() throws Exception {
        LiveActivity<?> room = openPlan("9107");
        LiveController controller = controllerOf(room);

        teacher.say("room1", "{\"type\":\"order_speech\",\"order_speech\":{\"pub\":true,\"interactId\":\"o1\",\"speakingtime\":60}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, OrderSpeech3v3Driver.class));
        // the page asks the speaking order 1.5 s after the team room is joined
        assertTrue(app.getRequests().toString(), waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so the 1.5 s delayed request runs
            // after about 15 polls. Without this, the delayed task would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return app.getRequests().toString().contains("/v1/group/order");
        }));
    }

    @Test
    public void theTutorsVideoMicShowsTheWaitingPageAndAnswers() throws Exception {
        // The tutor joins room1 before the room opens, so the student's replies reach its received
        // list.
        ChatServer.Member tutor = chat.member("f_tutor");
        tutor.join("room1");
        // The inserted counselorInfo with id 7002 gives the room a tutor before stuLiveInfo; plan
        // 9108 is written out here instead of going through openPlan.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11").replace("9001", "9108")
                .replace("\"stuLiveInfo\"", "\"counselorInfo\":{\"id\":\"7002\",\"name\":\"张老师\"},\"stuLiveInfo\""));
        LiveActivity<?> room = open(LiveActivity.class, LIVE_PARAMS.replace("9001", "9108"));
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // The tutor's 167 message with business 1 opens the video-mic invitation.
        tutor.say("room1", "{\"type\":\"167\",\"business\":1}", 1);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, TutorVideoMicDriver.class));
        assertTrue(texts(decor).toString(), waitFor(() -> find(decor, TutorAwaitLinkPager.class) != null));
        // business 5 in a frame's content is the reply sent while the waiting page shows.
        assertTrue(tutor.received().toString(), waitFor(() -> tutor.received().stream().anyMatch(frame ->
                frame.optString("content").contains("\"business\":5"))));

        // Camera and microphone are granted before the agree tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        decor.findViewById(R.id.iv_livebusiness_agree).performClick();
        // After the agree tap, a frame with business 6 must reach the tutor.
        assertTrue(tutor.received().toString(), waitFor(() -> tutor.received().stream().anyMatch(frame ->
                frame.optString("content").contains("\"business\":6"))));
        // Once the student has agreed, the close-link button shows.
        assertTrue(decor.findViewById(R.id.iv_livebusiness_close_link).isShown());
    }

    /**
     * The 3v3 order speech joins its team room (the engine reports the student's join), then reports the speakers
     * (inOrderReport) with the student online; the teacher lets everyone speak and closes it: the speech log (module
     * 1403) reports the student's speaking time.
     */
    @Test
    public void theOrderSpeechsEndReportsTheSpeechLog() throws Exception {
        // The room is not kept, because every check here goes through requests.
        openPlan("9110");
        teacher.say("room1", "{\"type\":\"order_speech\",\"order_speech\":{\"pub\":true,\"interactId\":\"o1\",\"speakingtime\":60}}", 2);
        assertTrue(app.getRequests().toString(), asked("/v1/group/token"));
        // the speakers' report goes 1.5 s after the join, the joined student online (1), the teammate not (2)
        assertTrue("no report " + app.getRequests(), waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // [^}]* keeps each stuId tied to the onlineStatus in the same JSON object. For
            // example, {"stuId":1001,...,"onlineStatus":1} matches, while a status taken from the
            // next object does not.
            return app.getRequests().stream().anyMatch(r -> r.path.endsWith("/v1/group/order")
                    && r.body.matches(".*\"stuId\":1001,[^}]*\"onlineStatus\":1.*") && r.body.matches(".*\"stuId\":1002,[^}]*\"onlineStatus\":2.*"));
        }));

        // The 10162 message carries interactStatus 3 and a stuList with this student before the
        // close.
        teacher.say("room1", "{\"type\":\"10162\",\"interactionId\":\"o1\",\"speakTime\":60,\"interactStatus\":3,"
                + "\"stuList\":[{\"stuId\":1001,\"status\":0,\"source\":1,\"speechTime\":0}]}", 1);
        // the everyone-speaks round starts on the main thread before the teacher closes
        Thread.sleep(1000);
        // The sleep gives the work on other threads real time, and idleFor then runs on the main
        // looper what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        teacher.say("room1", "{\"type\":\"order_speech\",\"order_speech\":{\"pub\":false,\"interactId\":\"o1\"}}", 2);
        assertTrue("no speech log " + app.getRequests(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/speak") && r.body.contains("\"interactionId\":\"o1\""))));
    }

    /** In a small class (pattern 35), the hand-up opened by the teacher shows once a programming page has loaded. */
    @Test
    public void theTeachersHandUpShowsOverTheProgrammingPage() throws Exception {
        // Pattern 35 and plan 9109 are set here, and the init modules are rewritten below to hold
        // only hand-up module 305, so none of the group modules from @Before apply.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":35").replace("9001", "9109"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":305,\"properties\":{"
                + "\"raiseHandCtlReport\":\"" + API + "handUp\"}}]}");
        // This page is served under h5/code.html and loaded through the app's port in the
        // h5_interact message.
        write("h5/code.html", "<html><body>code</body></html>");
        // This room opens as QualityLiveActivity instead of LiveActivity.
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS.replace("9001", "9109"));
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // The hand-up driver is awaited before the programming page is sent.
        teacher.say("room1", "{\"type\":\"raiseHandSwitch\",\"raiseHandSwitch\":{\"open\":true,\"interactId\":\"u1\"}}", 2);
        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, HandUpDriver.class));
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":4,\"interactId\":\"h1\","
                + "\"h5Url\":\"http://127.0.0.1:" + app.getPort() + "/h5/code.html\"}}", 2);
        // The lookup gives null until the pager exists, so waitForValue keeps polling until the
        // pager's WebView can be returned.
        WebView web = waitForValue(() -> find(decor, NewCommonH5Pager.class) == null ? null : find(find(decor, NewCommonH5Pager.class), WebView.class));
        assertTrue(texts(decor).toString(), web != null);
        ((LiveCommonH5JsProvider) shadowOf(web).getJavascriptInterface("xesApp")).postMessage("{\"message\":{\"type\":\"loadComplete\"}}");

        // The hand-up view is looked for only after loadComplete has been posted through the
        // page's xesApp interface.
        assertTrue(texts(decor).toString(), waitFor(() -> find(decor, HandUpMoveView.class) != null));
    }
}
