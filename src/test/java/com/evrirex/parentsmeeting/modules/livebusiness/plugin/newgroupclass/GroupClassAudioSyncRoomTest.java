package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeech1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClass3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.syncstate.GroupClassSyncStateDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chatserver.ChatServer;

/**
 * The 3v3 group class (pattern 11) in class: the teacher's audio speech and a classmate's RTC state
 * message. The group module (101) gives the group URLs, the speech log module (1403) its report URL.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupClassAudioSyncRoomTest extends LiveRoomTestSupport {

    private static final String API = "https://api.school-a.example/v1/group/";

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":101,\"properties\":{"
                + "\"getGroupV2\":\"" + API + "groups\",\"getGroupAchievement\":\"" + API + "achievement\","
                + "\"gropuingGetRtcToken\":\"" + API + "token\"}},"
                + "{\"moduleId\":1403,\"properties\":{\"reportSpeak\":\"" + API + "speak\"}}]}");
        write("v1/group/token.json", "{\"token\":\"t1:1001\"}");
        write("v1/group/groups.json", "{\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},{\"stuId\":1002}]},"
                + "{\"groupId\":12,\"list\":[{\"stuId\":2001}]}]}");
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"groupEnergy\":30,\"list\":["
                + "{\"stuId\":1001,\"stuName\":\"小明\"},{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rival\":{\"groupId\":12,\"groupName\":\"飞鱼队\",\"groupEnergy\":20,\"list\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
        write("v1/group/speak.json", "{}");
    }

    /** Opens the group room of this plan, in class (the group classes keep their data per plan). */
    private LiveActivity<?> openPlan(String plan) throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11").replace("9001", plan));
        return open(LiveActivity.class, LIVE_PARAMS.replace("9001", plan));
    }

    private boolean active(LiveController controller, Class<?> driver) throws InterruptedException {
        return waitFor(() -> driver.isInstance(controller.getActivePluginMap().get(driver.getName())));
    }

    /**
     * The teacher's 3v3_audio_speech opens the group's audio speech (the frame driver's AudioSpeech3v3Bll): the voice
     * wave shows and the team room's token is asked; its close removes the wave and the speech log reports the speech.
     */
    @Test
    public void theTeachersAudioSpeechShowsTheVoiceWaveAndItsCloseReports() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveActivity<?> room = openPlan("9201");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"3v3_audio_speech\",\"3v3_audio_speech\":{\"pub\":true,\"interactId\":\"a1\",\"roundNum\":1}}", 2);
        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupClass3v3Driver.class));
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, CollectiveSpeech1v6Pager.class) != null));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/group/token")));

        teacher.say("room1", "{\"type\":\"3v3_audio_speech\",\"3v3_audio_speech\":{\"pub\":false,\"interactId\":\"a1\"}}", 2);
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/speak") && r.body.contains("\"interactionId\":\"a1\""))));
        assertTrue(waitFor(() -> find(decor, CollectiveSpeech1v6Pager.class) == null));
    }

    /**
     * A classmate's RTC state (10127: microphone off, camera taken) updates that classmate's state in the group,
     * and the classmate, in the team's RTC room, counts as camera occupied (5).
     */
    @Test
    public void aClassmatesRtcStateUpdatesTheClassmate() throws Exception {
        LiveActivity<?> room = openPlan("9202");
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/group/token")));
        ChatServer.Member classmate = chat.member("s_1002");
        classmate.join("room1");
        UserRTCStatus classmateRtc = controller.getRtcBridge().getUserStatus("", 1002L, UserRTCStatus.class);
        // the stand-in RTC engine reports no remote user: the classmate is in the team's RTC room, as its join would mark
        classmateRtc.setJoined(true);

        classmate.say("room1", "{\"type\":\"10127\",\"team_mate\":[\"1001\"],\"body\":{\"id\":\"1002\",\"type\":2,\"status\":2,\"videoStatus\":\"5\"}}", 1);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, GroupClassSyncStateDriver.class));
        assertTrue(waitFor(classmateRtc::isCameraOccupy));
        assertEquals(5, RtcStateUtils.getRtcVideoState(classmateRtc));
    }
}
