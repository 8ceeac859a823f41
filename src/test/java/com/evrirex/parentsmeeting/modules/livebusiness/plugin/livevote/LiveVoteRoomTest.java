package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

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
 * A full-body live room (pattern 2) opened as the app does: the teacher publishes a vote in the room's chat,
 * the room creates the vote plugin its config names for "vote" (LiveVoteIrcDriver, its commit URL from the
 * room's module data), and it shows the vote's options.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVoteRoomTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\"},\"stuLiveInfo\":{\"classId\":77},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer app;
    private ChatServer chat;
    private ActivityController<LiveActivity> opening;

    @Before
    public void startServers() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":116,\"properties\":{"
                + "\"commitVote\":\"https://api.school-a.example/v1/vote/commit\"}}]}");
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
    public void teachersVoteShowsItsOptions() throws Exception {
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("liveParams", "{\"planId\":\"9001\",\"stuCouId\":\"1\",\"bizId\":3}");
        opening = Robolectric.buildActivity(LiveActivity.class, intent).create();
        // the room's layout here lacks the stub the pattern's layout is inflated into; give it one
        ViewStub stub = new ViewStub(opening.get());
        stub.setId(R.id.live_root_viewstub);
        ((ViewGroup) opening.get().findViewById(R.id.live_root_constraintLayout).getParent()).addView(stub);
        LiveActivity<?> room = opening.start().postCreate(null).resume().visible().get();
        assertTrue(app.getRequests() + " " + chat.members("room1"), waitFor(() -> chat.members("room1").contains("s_1001")));

        teacher.say("room1", "{\"type\":\"vote\",\"vote\":{\"interactId\":\"v1\",\"pub\":true,\"options\":"
                + "{\"1\":{\"option\":\"A\"},\"2\":{\"option\":\"B\"}}}}", 2);

        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("A") && texts(decor).contains("B")));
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
