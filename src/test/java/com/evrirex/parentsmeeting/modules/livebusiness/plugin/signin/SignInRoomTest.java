package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.liveframework.R;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * Ten minutes before class in a full-body live room opened as the app does: the sign-in module (its
 * URLs from the room's module data) finds the student not signed in, opens the selfie sign-in page
 * and the entity class with the students signed so far; a student who signs in meanwhile ("10119"
 * from the teacher's side) takes a seat. In a quality room the same message brings up the class PK
 * panel with both classes (their list from the class-PK module 119).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRoomTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\",\"stime\":1700000600,\"etime\":1700004200},"
            + "\"stuLiveInfo\":{\"classId\":77},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";
    private static final String QUALITY_ENTER = ENTER.replace("\"pattern\":2", "\"pattern\":38");
    private static final String MODULES = "{\"plugins\":[{\"moduleId\":1,\"properties\":{"
            + "\"getSignStatusURL\":\"https://api.school-a.example/v1/sign/status\","
            + "\"signedStudentsGetList\":\"https://api.school-a.example/v1/sign/students\"}},"
            + "{\"moduleId\":119,\"properties\":{\"pkType\":\"1\",\"pkGetGroup\":\"https://api.school-a.example/v1/classpk/group\",\"classpkGetList\":\"https://api.school-a.example/v1/classpk/list\"}}]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer app;
    private ChatServer chat;
    private ActivityController<LiveActivity> opening;

    @Before
    public void startServers() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", MODULES);
        write("v1/sign/status.json", "{\"status\":1,\"interactionId\":\"sign1\"}");
        write("v1/classpk/group.json", "{}");
        write("v1/classpk/list.json", "{\"ourClass\":{\"groupId\":1,\"className\":\"春风班\",\"stuList\":[{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rivalClass\":{\"groupId\":2,\"className\":\"秋月班\",\"stuList\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
        write("v1/sign/students.json", "{\"blackboardContent\":\"今天学古诗\",\"myInfo\":{\"name\":\"小明\",\"id\":1001},"
                + "\"stuList\":[{\"stuName\":\"小红\",\"stuId\":1002}],\"teacherInfos\":[{\"teacherName\":\"王老师\",\"roleDesc\":\"主讲\"}]}");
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
    public void beforeClassTheSignInAndTheClassShow() throws Exception {
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        View decor = open(LiveActivity.class).getWindow().getDecorView();

        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("今天学古诗")
                && texts(decor).contains("小红") && texts(decor).contains("我的专座")));
        View signPage = decor.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start);
        assertTrue("no sign-in page", signPage != null && signPage.isShown());

        assertTrue(waitFor(() -> chat.members("room1").contains("s_1001")));
        teacher.say("room1", "{\"type\":\"10119\",\"stuName\":\"小刚\",\"stuId\":1003}", 1);
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("小刚")));
    }

    @Test
    public void inAQualityRoomTheClassPkShowsBothClasses() throws Exception {
        write("v1/student/classroom/plan/enter.json", QUALITY_ENTER);
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        View decor = open(QualityLiveActivity.class).getWindow().getDecorView();
        assertTrue(waitFor(() -> chat.members("room1").contains("s_1001")));

        teacher.say("room1", "{\"type\":\"10119\",\"stuName\":\"小刚\",\"stuId\":1003}", 1);
        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("春风班") && texts(decor).contains("秋月班")));
    }

    private <T extends LiveActivity> T open(Class<T> kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kind)
                .putExtra("liveParams", "{\"planId\":\"9001\",\"stuCouId\":\"1\",\"bizId\":3}");
        ActivityController<T> controller = Robolectric.buildActivity(kind, intent).create();
        opening = (ActivityController) controller;
        // the room's layout here lacks the stub the pattern's layout is inflated into; give it one
        ViewStub stub = new ViewStub(controller.get());
        stub.setId(R.id.live_root_viewstub);
        ((ViewGroup) controller.get().findViewById(R.id.live_root_constraintLayout).getParent()).addView(stub);
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private void write(String path, String text) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
