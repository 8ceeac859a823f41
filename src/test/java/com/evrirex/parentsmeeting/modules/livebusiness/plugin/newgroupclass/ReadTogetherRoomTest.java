/*
 * Tests the reading-together and tutor-accompany plugins of a pattern-11 room, plus one bare sound
 * check. The setup serves module 101's URLs and their replies. openPlan then writes each test's
 * enter reply under a plan id of its own and opens the room with it. Teacher messages start or end
 * the reading or switch the mode. The tests then check the active drivers, the request paths and
 * bodies sent to module 101's URLs, and the views that appear.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.common.player.MultipleAudioPlayer;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.driver.ReadTogether3v3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.pager.ReadTogetherPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.driver.TutorAccompanyDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.AnimationResultView;
import com.evrirex.ui.dataload.DataLoadView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The 3v3 group class's (pattern 11) reading together and tutor accompany, in a room in class; the group
 * module (101) of initModule gives their URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTogetherRoomTest extends LiveRoomTestSupport {

    /**
     * Base of every module-101 URL; request paths such as /v1/group/material and /v1/group/finish
     * are matched by suffix against it.
     */
    private static final String API = "https://api.school-a.example/v1/group/";

    /**
     * No enter reply is written here; openPlan writes one per test with that test's plan id.
     */
    @Before
    public void serveTheRoom() throws Exception {
        // Only module 101, with seven URLs: groups, achievement, RTC token, material, finish,
        // apply and report record.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":101,\"properties\":{"
                + "\"getGroupV2\":\"" + API + "groups\",\"getGroupAchievement\":\"" + API + "achievement\","
                + "\"gropuingGetRtcToken\":\"" + API + "token\",\"stuGetMaterial\":\"" + API + "material\",\"finish\":\"" + API + "finish\","
                + "\"reportApply\":\"" + API + "apply\",\"getReportRecord\":\"" + API + "record\"}}]}");
        write("v1/group/token.json", "{\"token\":\"t1:1001\"}");
        // Only the student's own group 11 (1001 and 1002); no rival group is served.
        write("v1/group/groups.json", "{\"pkId\":5,\"groupId\":11,\"groups\":[{\"groupId\":11,\"list\":[{\"stuId\":1001},{\"stuId\":1002}]}]}");
        // Self-only honours with no groupEnergy and a single named student.
        write("v1/group/achievement.json", "{\"self\":{\"groupId\":11,\"groupName\":\"火箭队\",\"list\":[{\"stuId\":1001,\"stuName\":\"小明\"}]}}");
        // The record says no application is pending, so the accompany panel starts from a hand not
        // yet raised.
        write("v1/group/record.json", "{\"applying\":false}");
        // Apply reply: own position 1 of a total of 2.
        write("v1/group/apply.json", "{\"ownPosition\":1,\"totalPosition\":2}");
        // One book with one section whose four characters, pinyin and joined text are given.
        write("v1/group/material.json", "{\"readingOneTimeReply\":{\"materialInfoList\":[{\"sections\":["
                + "{\"contentHanZiArr\":[\"小\",\"猫\",\"钓\",\"鱼\"],\"contentPinYin\":\"xiao mao diao yu\",\"contentHanZi\":\"小猫钓鱼\"}]}]}}");
    }

    /**
     * Replaces every "9001" in both the enter reply and the launch params, so the room and its
     * plan agree; the four tests use plans 9211 to 9214.
     */
    private LiveActivity<?> openPlan(String plan) throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11").replace("9001", plan));
        return open(LiveActivity.class, LIVE_PARAMS.replace("9001", plan));
    }

    /**
     * Same check as in the group-class test: the entry under the driver's class name must be an
     * instance of it.
     */
    private boolean active(LiveController controller, Class<?> driver) throws InterruptedException {
        return waitFor(() -> driver.isInstance(controller.getActivePluginMap().get(driver.getName())));
    }

    @Test
    public void theTeachersTogetherReadShowsTheBookAndAsksItsMaterial() throws Exception {
        LiveActivity<?> room = openPlan("9211");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // Starts reading t1 on resource c1, duration 5 and goldNum 2.
        teacher.say("room1", "{\"type\":\"together_read\",\"together_read\":{\"pub\":true,\"interactId\":\"t1\","
                + "\"pubTime\":\"1700000000\",\"duration\":5,\"resourceId\":\"c1\",\"goldNum\":2}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, ReadTogether3v3Driver.class));
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, ReadTogetherPager.class) != null));
        // The message's resourceId c1 must reach the material request body as cubeId.
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/material") && r.body.contains("\"cubeId\":\"c1\""))));

        // the teacher ends it before the student finished: the reading is reported unfinished (module 101's finish)
        teacher.say("room1", "{\"type\":\"together_read\",\"together_read\":{\"pub\":false,\"interactId\":\"t1\"}}", 2);
        // Ending with pub false before the student finished must send finish 0 under interactionId
        // t1.
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/finish") && r.body.contains("\"interactionId\":\"t1\"") && r.body.contains("\"finish\":0"))));
    }

    /** The material reply holds no book: loading ends and the retry layer shows. */
    @Test
    public void theTogetherReadWithNoMaterialStopsLoadingAndOffersARetry() throws Exception {
        // Written before the room opens, so the very first material fetch already gets an empty
        // book list.
        write("v1/group/material.json", "{\"readingOneTimeReply\":{\"materialInfoList\":[]}}");
        LiveActivity<?> room = openPlan("9213");
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"together_read\",\"together_read\":{\"pub\":true,\"interactId\":\"t2\","
                + "\"pubTime\":\"1700000000\",\"duration\":5,\"resourceId\":\"c2\",\"goldNum\":2}}", 2);

        ReadTogetherPager pager = waitForValue(() -> find(decor, ReadTogetherPager.class));
        assertTrue(app.getRequests().toString(), pager != null);
        // The error layer is looked up inside the pager itself, so an error view elsewhere in the
        // window would not satisfy it.
        assertTrue(app.getRequests().toString(), waitFor(() -> pager.findViewById(R.id.ll_network_error).isShown()));
        DataLoadView loading = find(pager, DataLoadView.class);
        // Passes whether the pager has no DataLoadView at all or has one that is not shown.
        assertTrue("still loading", loading == null || !loading.isShown());
    }

    /** After class the teacher hands the room to the tutor (accompany mode): the panel shows and its hand goes up. */
    @Test
    public void theAccompanyModesPanelRaisesTheHandToTheTutor() throws Exception {
        LiveActivity<?> room = openPlan("9212");
        LiveController controller = controllerOf(room);
        View decor = room.getWindow().getDecorView();

        // Mode in-training with classstatus "1" is what brings up the accompany driver.
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\",\"classstatus\":\"1\"}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), active(controller, TutorAccompanyDriver.class));
        View raise = waitForValue(() -> decor.findViewById(R.id.tv_tutor_accompany_raise));
        assertTrue(texts(decor).toString(), raise != null && texts(decor).contains("举手连麦"));
        // The tap must send applyStatus 1 to module 101's apply URL.
        raise.performClick();
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/apply") && r.body.contains("\"applyStatus\":1"))));
    }

    /** The teacher ends the reading and module 101's finish answers a panel without gold: its result still shows. */
    @Test
    public void theTeachersEndShowsTheResultWhenTheFinishPanelHasNoGold() throws Exception {
        // The finish panel carries pageStyle 1 and isRight 1 but no gold field.
        write("v1/group/finish.json", "{\"panel\":{\"pageStyle\":1,\"isRight\":1}}");
        LiveActivity<?> room = openPlan("9214");
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"together_read\",\"together_read\":{\"pub\":true,\"interactId\":\"t1\","
                + "\"pubTime\":\"1700000000\",\"duration\":5,\"resourceId\":\"c1\",\"goldNum\":2}}", 2);
        assertTrue(app.getRequests().toString(), waitFor(() -> find(decor, ReadTogetherPager.class) != null));

        // frames come only as time passes, so the result panel's animation doesn't run to its end within one idle
        ShadowChoreographer.setPaused(true);
        teacher.say("room1", "{\"type\":\"together_read\",\"together_read\":{\"pub\":false,\"interactId\":\"t1\"}}", 2);
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v1/group/finish") && r.body.contains("\"finish\":0"))));
        // the finish answer reaches the room only as looper time passes
        assertTrue("no result view", waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so the finish answer and the result
            // view get looper time between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return find(decor, AnimationResultView.class) != null;
        }));
    }

    /** The reading's sounds need no microphone: a refused microphone still lets the sound play. */
    @Test
    public void theReadingSoundPlaysWhenTheMicrophoneIsRefused() {
        // Every media source reports a duration of 60000 ms and a preparation delay of 0, so play
        // can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A plain Activity, not the live room: only the player and the microphone refusal are
        // under test.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MultipleAudioPlayer player = new MultipleAudioPlayer(page).play(R.raw.read_together_page_change);
        // The refusal comes after play has started, and the check is whether it leaves the sound
        // playing.
        ScreenWaits.refuseMicrophone(page);
        assertTrue("the sound did not play", player.isPlaying());
    }
}
