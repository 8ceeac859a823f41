package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.driver.ExperimentDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.view.ExperimentPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver.HandSpeakDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager.VideoSpeakPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Group and quality rooms opened as the app opens them: the quality frame's legal-privacy tip accepted by its
 * button lets the raise-hand button report the hand (module 197), and a 3v3 experiment asks its group's answer
 * state once the groups have loaded (module 182).
 */
@RunWith(RobolectricTestRunner.class)
public class QualityHandRoomTest extends LiveRoomTestSupport {

    private static final String API = "https://api.school-a.example/v1/";

    @Test
    public void acceptedPrivacyTipLetsTheRaisedHandReport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the tip's shown flag lives as long as the process; a room of an earlier test may have left it set
        LegalPrivacyTipManager.isShow = false;
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":197,\"properties\":{"
                + "\"raiseHandReport\":\"" + API + "hand/report\"}}]}");
        write("v1/hand/report.json", "{}");
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);

        View know = waitForValue(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View button = dialog.isShowing() ? dialog.findViewById(R.id.group3v3_dialog_monitor_know) : null;
                if (button != null) {
                    return button;
                }
            }
            return null;
        });
        assertTrue("no privacy tip", know != null);
        know.performClick();

        teacher.say("room1", "{\"type\":\"raise_hand_speak\",\"raise_hand_speak\":{\"stage\":\"raiseHand\",\"pub\":true,"
                + "\"interactId\":\"h1\",\"duration\":30}}", 2);
        View decor = room.getWindow().getDecorView();
        View hand = waitForValue(() -> decor.findViewById(R.id.rl_quality_hand_up_start));
        assertTrue(texts(decor).toString(), hand != null && controllerOf(room).getActivePluginMap()
                .get(HandSpeakDriver.class.getName()) instanceof HandSpeakDriver);
        hand.performClick();

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.path
                .equals("/v1/hand/report") && request.body.contains("\"interactionId\":\"h1\""))));
    }

    @Test
    public void inviteTipEndsAndTheTeachersMainStudentNoticeShowsTheSpeakersVideo() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":197,\"properties\":{"
                + "\"raiseHandOnStage\":\"" + API + "hand/stage\"}}]}");
        // a classmate is on stage, but the answer names no main student yet; the teacher's main-anchor notice comes later
        write("v1/hand/stage.json", "{\"token\":\"t1:1001\",\"onStageStu\":1002,\"status\":1}");
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        // Frames wait for the clock: else the tip's slide runs to its end, and the tip is gone, at once.
        ShadowChoreographer.setPaused(true);

        teacher.say("room1", "{\"type\":\"raise_hand_speak\",\"raise_hand_speak\":{\"stage\":\"raiseHand\",\"pub\":true,"
                + "\"interactId\":\"h1\",\"duration\":30}}", 2);
        assertTrue(waitFor(() -> controllerOf(room).getActivePluginMap().get(HandSpeakDriver.class.getName()) instanceof HandSpeakDriver));
        teacher.say("room1", "{\"type\":\"raise_hand_speak\",\"raise_hand_speak\":{\"stage\":\"speak\",\"pub\":true,"
                + "\"interactId\":\"h1\",\"duration\":30,\"pubTime\":1700000000}}", 2);

        View decor = room.getWindow().getDecorView();
        // the raised hand's views wait for a frame, and until it comes (as looper time passes) the main thread runs
        // nothing posted after them: neither the speak message nor the stage answer
        TipsPager tips = waitForValue(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TipsPager shown = find(decor, TipsPager.class);
            return shown != null && texts(shown).contains("无人举手，邀请其他组同学发言") ? shown : null;
        });
        assertTrue(app.getRequests() + " " + texts(decor), tips != null);
        // the tip slides in, stays and slides out (4 s), then hides and ends; its frames come as looper time passes in
        // small steps (one long step runs a single frame), and the pager itself is taken off 3 s after the speak message
        View tip = tips.findViewById(R.id.ll_quality_speech_interaction_tip);
        assertTrue("the tip did not end", waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return tip.getVisibility() == View.GONE;
        }));

        // the teacher names the main student; the speaker's video comes up and welcomes her
        teacher.say("room1", "{\"type\":\"10167\",\"body\":{\"type\":2,\"stuId\":\"1002\",\"name\":\"小红\"}}", 1);
        assertTrue(texts(decor).toString(), waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return find(decor, VideoSpeakPager.class) != null && texts(decor).contains("欢迎小红同学发言");
        }));
    }

    @Test
    public void experimentAsksTheGroupsAnswerStateOnceTheGroupsHaveLoaded() throws Exception {
        // a plan of its own: the group division keeps each plan's groups for the process, and other group tests use 9001
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11").replace("9001", "9011"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":101,\"properties\":{"
                + "\"getGroupV2\":\"" + API + "group/groups\",\"getGroupAchievement\":\"" + API + "group/achievement\"}},"
                + "{\"moduleId\":182,\"properties\":{\"maxUploadNum\":\"2\",\"stuJoinInteractionForStudent\":\"" + API + "experiment/state\"}}]}");
        write("v1/group/groups.json", "{\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},{\"stuId\":1002}]},"
                + "{\"groupId\":12,\"list\":[{\"stuId\":2001}]}]}");
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"groupEnergy\":30,\"list\":["
                + "{\"stuId\":1001,\"stuName\":\"小明\"},{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rival\":{\"groupId\":12,\"groupName\":\"飞鱼队\",\"groupEnergy\":20,\"list\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
        write("v1/experiment/state.json", "{\"stuJoinData\":{\"1001\":false,\"1002\":true,\"2001\":false}}");
        LiveActivity<?> room = open(LiveActivity.class, LIVE_PARAMS.replace("9001", "9011"));
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("30 本队")));

        teacher.say("room1", "{\"type\":\"experiment_interact\",\"experiment_interact\":{\"pub\":true,\"interactId\":\"e1\","
                + "\"answerTime\":60,\"goldNum\":2}}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ExperimentDriver.class.getName()) instanceof ExperimentDriver
                && app.getRequests().stream().anyMatch(request -> request.path.equals("/v1/experiment/state")
                && request.body.contains("\"stuIds\":[1001,1002,2001]"))));
        assertTrue("no experiment page", waitFor(() -> find(decor, ExperimentPager.class) != null));
    }
}
