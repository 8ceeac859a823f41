package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * The teacher's role-play notice in a full-body live room opens the role play the room's config names: the
 * page shows the test's dialogue, reads it (the student's line through the evaluator, the robot's by its
 * time) and submits the student's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RolePlayRoomTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\",\"bizId\":3,\"stime\":1699999000,\"etime\":1700003600},"
            + "\"liveStatus\":{\"streamMode\":1},\"stuLiveInfo\":{\"classId\":77},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer app;
    private ChatServer chat;
    private ActivityController<LiveActivity> opening;

    @Before
    public void startServers() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":\"64\",\"properties\":{\"subjectName\":\"english\"}}]}");
        write("v2/MultiRolePlay/getRolePlay.json", "{\"testId\":\"t1\",\"countDownSecond\":120,"
                + "\"roles\":[{\"roleId\":1,\"roleName\":\"Tom\",\"stuId\":\"1001\",\"nickName\":\"小明\"},{\"roleId\":2,\"roleName\":\"Amy\",\"stuId\":\"\",\"nickName\":\"Amy\"}],"
                + "\"dialogs\":[{\"roleId\":2,\"readMsg\":\"Hi Tom!\",\"maxReadTime\":2},{\"roleId\":1,\"readMsg\":\"Hello Amy.\",\"maxReadTime\":3}]}");
        write("v2/MultiRolePlay/submitRolePlay.json", "{\"gold\":2,\"score\":80,\"energy\":1}");
        app = new AppServer(data.getRoot());
        chat = new ChatServer();
        System.setProperty("xes.server.port", String.valueOf(app.getPort()));
        System.setProperty("xes.chat.port", String.valueOf(chat.getPort()));
    }

    @After
    public void stopServers() throws Exception {
        if (opening != null) {
            opening.pause().stop().destroy();
        }
        System.clearProperty("xes.server.port");
        System.clearProperty("xes.chat.port");
        app.stop();
        chat.stop();
    }

    @Test
    public void teacherNoticeOpensTheRolePlayAndItsAnswerIsSubmitted() throws Exception {
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("liveParams", "{\"planId\":\"9001\",\"stuCouId\":\"1\",\"bizId\":3}");
        opening = Robolectric.buildActivity(LiveActivity.class, intent).create();
        ViewStub stub = new ViewStub(opening.get());
        stub.setId(com.evrirex.base.liveframework.R.id.live_root_viewstub);
        ((ViewGroup) opening.get().findViewById(com.evrirex.base.liveframework.R.id.live_root_constraintLayout).getParent()).addView(stub);
        LiveActivity<?> room = opening.start().postCreate(null).resume().visible().get();
        assertTrue(app.getRequests() + "", waitFor(() -> chat.members("room1").contains("s_1001")));

        teacher.say("room1", "{\"type\":\"rolePlay\",\"rolePlay\":{\"pub\":true,\"from\":\"t\",\"interactId\":\"rp1\","
                + "\"coursewareId\":11,\"packageId\":12,\"pageIds\":\"13\"}}", 2);

        assertTrue("no role-play page " + app.getRequests(), waitFor(() -> room.findViewById(R.id.rl_roleplay_root) != null));
        View decor = room.getWindow().getDecorView();
        assertTrue("dialogue not shown", waitFor(() -> hasText(decor, "Hi Tom!") && hasText(decor, "Hello Amy.")));
        assertTrue("no answer " + app.getRequests(), waitFor(() -> app.getRequests().stream().anyMatch(r ->
                r.path.endsWith("/v2/MultiRolePlay/submitRolePlay") && r.body.contains("\"interactionId\":\"rp1\"")
                        && r.body.contains("\"role\":\"Tom\""))));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void write(String path, String text) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the room's clock run (the page matches, shows the roles and reads the lines by its timers). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
