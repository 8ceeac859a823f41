package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.liveframework.R;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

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
 * A live room as the app opens it (enter and initModule from the stand-in server) logs in to the stand-in
 * chat server and joins its room; a teacher's message reaches the plugin the room's config names for its
 * ircType, and that plugin's answer through the room's chat reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\"},\"stuLiveInfo\":{\"classId\":77},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";

    /** Stands in for the plugin the config names (its class is not in the build yet) and answers in the room. */
    public static class Recorder extends BaseLivePluginDriver {
        final List<String> received = new ArrayList<>();

        public Recorder(ILiveRoomProvider provider, Bundle initData) {
            super(provider, initData);
        }

        @Override
        public void onMessage(String key, String data) {
            received.add(key + " " + data);
            mLiveRoomProvider.getIrcControllerProvider().sendMessage("{\"type\":\"130\",\"msg\":\"seen " + key + "\"}");
        }

        @Override
        public void onDestroy() {
        }
    }

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer app;
    private ChatServer chat;
    private ActivityController<LiveActivity> opening;

    @Before
    public void startServers() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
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
    public void teacherMessageReachesItsPluginAndThePluginAnswers() throws Exception {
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

        LiveController controller = (LiveController) room.mLiveController;
        String plugin = controller.getIrcTypeMap().get("10133").get(0).getClassName();
        Bundle initData = new Bundle();
        initData.putSerializable("pluginConfData", controller.getPluginConfDataMap().get(plugin));
        Recorder recorder = new Recorder(controller, initData);
        controller.getActivePluginMap().put(plugin, recorder);
        teacher.say("room1", "{\"type\":\"10133\",\"notice\":\"class starts\"}", 1);

        assertTrue(recorder.received.toString(), waitFor(() -> recorder.received.size() == 1
                && recorder.received.get(0).startsWith("10133 ") && recorder.received.get(0).contains("\"local_sender\":\"t_teacher\"")));
        assertTrue(chat.getRelayed().toString(), waitFor(() -> chat.getRelayed().toString()
                .contains("room s_1001 -> room1 {\"type\":\"130\",\"msg\":\"seen 10133\"}")));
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
