/*
 * Opens a live room through LiveRoomTestSupport with served enter and module data, has the teacher
 * send a role-play notice, then checks that the role-play page, both dialogue lines and the submit
 * request all appear. The served files are written in @Before, before open() starts the room. Each
 * check polls through waitWhileTheClockRuns, which advances the main looper's clock between checks
 * so that the page's timed steps can happen.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The teacher's role-play notice in a full-body live room opens the role play the room's config names: the
 * page shows the test's dialogue, reads it (the student's line through the evaluator, the robot's by its
 * time) and submits the student's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RolePlayRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        // Keeps the rest of IN_CLASS and adds bizId 3 plus a start and end time after liveTypeId.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"liveTypeId\":\"2\"",
                "\"liveTypeId\":\"2\",\"bizId\":3,\"stime\":1699999000,\"etime\":1700003600"));
        // Here moduleId 64 is served as a string, not as a number.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":\"64\",\"properties\":{\"subjectName\":\"english\"}}]}");
        // Tom is tied to student 1001, and the submit below must name him as the role. Amy has an
        // empty stuId. The dialogue opens with Amy's line, which has a 2-second maxReadTime.
        write("v2/MultiRolePlay/getRolePlay.json", "{\"testId\":\"t1\",\"countDownSecond\":120,"
                + "\"roles\":[{\"roleId\":1,\"roleName\":\"Tom\",\"stuId\":\"1001\",\"nickName\":\"小明\"},{\"roleId\":2,\"roleName\":\"Amy\",\"stuId\":\"\",\"nickName\":\"Amy\"}],"
                + "\"dialogs\":[{\"roleId\":2,\"readMsg\":\"Hi Tom!\",\"maxReadTime\":2},{\"roleId\":1,\"readMsg\":\"Hello Amy.\",\"maxReadTime\":3}]}");
        write("v2/MultiRolePlay/submitRolePlay.json", "{\"gold\":2,\"score\":80,\"energy\":1}");
    }

    @Test
    public void teacherNoticeOpensTheRolePlayAndItsAnswerIsSubmitted() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"rolePlay\",\"rolePlay\":{\"pub\":true,\"from\":\"t\",\"interactId\":\"rp1\","
                + "\"coursewareId\":11,\"packageId\":12,\"pageIds\":\"13\"}}", 2);

        assertTrue("no role-play page " + app.getRequests(), waitWhileTheClockRuns(() -> room.findViewById(R.id.rl_roleplay_root) != null));
        View decor = room.getWindow().getDecorView();
        assertTrue("dialogue not shown", waitWhileTheClockRuns(() -> texts(decor).contains("Hi Tom!") && texts(decor).contains("Hello Amy.")));
        // The answer counts only if it carries the teacher's interactId rp1 as interactionId and
        // Tom as the role.
        assertTrue("no answer " + app.getRequests(), waitWhileTheClockRuns(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v2/MultiRolePlay/submitRolePlay") && r.body.contains("\"interactionId\":\"rp1\"")
                        && r.body.contains("\"role\":\"Tom\""))));
    }

    /** Lets the room's clock run (the page matches, shows the roles and reads the lines by its timers). */
    private static boolean waitWhileTheClockRuns(BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 rounds of 500 ms of looper time, which is up to 100 seconds of
        // simulated time and about 10 seconds of real sleep.
        for (int i = 0; i < 200; i++) {
            // idleFor moves the paused main looper's clock forward and runs every posted task that
            // falls due within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep gives work off the main thread time before the next round.
            Thread.sleep(50);
        }
        return false;
    }
}
