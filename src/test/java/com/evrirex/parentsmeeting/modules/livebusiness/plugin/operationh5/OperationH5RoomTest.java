package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.liveframework.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager.OperationH5View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.OperationFunProvider;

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
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * The teacher publishes an activity (activity_publish) in a full-body live room in class, opened as
 * the app opens it: the room creates the operation H5 driver its config names, which lays the
 * activity page (the URL of its init module) over the room; once the page says it has loaded, the
 * teacher's message reaches the page's topic listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationH5RoomTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\"},\"stuLiveInfo\":{\"classId\":77},"
            + "\"liveStatus\":{\"streamMode\":1},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";
    private static final String PAGE = "http://127.0.0.1:9/activity/index.html";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer app;
    private ChatServer chat;
    private ActivityController<LiveActivity> opening;

    @Before
    public void startServers() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json",
                "{\"plugins\":[{\"moduleId\":1201,\"properties\":{\"lightliveTaichiMobile\":\"" + PAGE + "\"}}]}");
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
    public void teacherPublishesAnActivityAndThePageShows() throws Exception {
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
        LiveController controller = (LiveController) controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> "in-class".equals(controller.getDataStorage().getRoomData().getMode())
                && controller.getModule("1201") != null));

        teacher.say("room1", "{\"type\":\"activity_publish\",\"activityId\":\"a7\"}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(OperationH5IRCDriver.class.getName()) instanceof OperationH5IRCDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no H5 layer", waitFor(() -> find(decor, OperationH5View.class) != null));
        android.webkit.WebView page = find(find(decor, OperationH5View.class), android.webkit.WebView.class);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        ((OperationFunProvider) shadow.getJavascriptInterface("xesApp")).postMessage("{\"type\":\"loaded\"}");
        assertTrue(shadow.getLastLoadedUrl(), waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:if(window.nativeChatTopicListener)")
                && shadow.getLastLoadedUrl().contains("\"activityId\":\"a7\"")));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The room's controller (a protected field of the framework's activity). */
    private static Object controllerOf(LiveActivity<?> room) throws Exception {
        java.lang.reflect.Field field = com.evrirex.base.live.framework.live.BaseLiveActivity.class.getDeclaredField("mLiveController");
        field.setAccessible(true);
        return field.get(room);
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
