package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.common.download.DownloadService;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.start.LiveResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.evrirex.base.live.rtc.server.TeamRtcServerManager;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * What the live-room tests share: the stand-in app server on a data folder and the chat server
 * with a teacher in room1, a room opened as the app opens it, and the waits and view searches.
 */
public abstract class LiveRoomTestSupport {

    /** The room's enter answer: a full-body room (pattern 2) whose student s_1001 joins room1. */
    protected static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\"},\"stuLiveInfo\":{\"classId\":77},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";
    /** The same room in class (its stream mode 1), where the plugins take the teacher's messages. */
    protected static final String IN_CLASS = ENTER.replace("\"stuLiveInfo\"", "\"liveStatus\":{\"streamMode\":1},\"stuLiveInfo\"");
    protected static final String LIVE_PARAMS = "{\"planId\":\"9001\",\"stuCouId\":\"1\",\"bizId\":3}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    protected AppServer app;
    protected ChatServer chat;
    protected ChatServer.Member teacher;
    private ActivityController<? extends Activity> opening;

    /** The folder the app server answers from: the test's own data folder unless a test names one. */
    protected File serverFolder() {
        return data.getRoot();
    }

    @Before
    public void startServers() throws Exception {
        app = new AppServer(serverFolder());
        chat = new ChatServer();
        System.setProperty("xes.server.port", String.valueOf(app.getPort()));
        System.setProperty("xes.chat.port", String.valueOf(chat.getPort()));
        teacher = chat.member("t_teacher");
        teacher.join("room1");
    }

    @After
    public void stopServers() throws Exception {
        if (opening != null) {
            opening.pause().stop().destroy();
            // the plugins post their own teardown to the main thread as the room closes (the card game's stops its
            // shake timer, whose thread would post into a later test); it runs before the looper is reset
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.clearProperty("xes.server.port");
        System.clearProperty("xes.chat.port");
        app.stop();
        chat.stop();
    }

    /**
     * The room's controller leaves its team RTC servers to TeamRtcServerManager.destroy, which
     * tears them down 1.5 s later on the main handler; the test's looper is reset before that, so
     * the app's own teardown is run here, or the next room finds them in the process-wide list.
     */
    @After
    public void releaseTeamRtcServers() {
        if (opening != null && opening.get() instanceof LiveActivity) {
            TeamRtcServerManager.getInstance().destroyRun(controllerOf((LiveActivity<?>) opening.get()));
        }
    }

    /**
     * A room's team token request holds the process-wide IGroupProvider.isRequest until its answer
     * reaches the main thread; a test that ends first loses that answer (the closed room's requests
     * end without a callback, the looper is reset), and every later room would ask no token.
     */
    @After
    public void releaseTokenRequest() {
        IGroupProvider.isRequest = false;
    }

    /** Opens the room of this kind as the dispatcher does and waits until its student is in the chat room. */
    protected <T extends LiveActivity> T open(Class<T> kind, String liveParams) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), kind).putExtra("liveParams", liveParams);
        ActivityController<T> controller = Robolectric.buildActivity(kind, intent);
        opening = controller;
        T room = controller.setup().get();
        // looper time passes as real time does, for the steps the room posts with a delay before it joins
        assertTrue(app.getRequests() + " " + chat.members("room1"), waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return chat.members("room1").contains("s_1001");
        }));
        return room;
    }

    protected LiveActivity<?> open() throws InterruptedException {
        return open(LiveActivity.class, LIVE_PARAMS);
    }

    /** Opens the room that the study center's enter-class page starts for the served finished plan (rstatus 4). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openFromPlan() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
        // a student who has not watched the plan yet: no saved position to resume from
        ShareDataManager.getInstance().clearUser_sharedata();
        String courseInfo = "{\"courseId\":\"6001\",\"stuCouId\":\"3001\",\"classId\":\"4001\",\"prompt\":{\"rstatus\":\"4\","
                + "\"planId\":\"2001\",\"planVersion\":\"1\",\"action\":{\"act\":\"1\",\"target\":\"livevideo\",\"variety\":\"1\"}}}";
        Robolectric.buildActivity(PlanLiveVideoTransferActivity.class,
                new Intent(application, PlanLiveVideoTransferActivity.class).putExtra("courseInfo", courseInfo)).setup();
        // the room, which takes the plan's liveParams (pages an earlier sign-in left may start before it)
        Intent next = waitForValue(() -> {
            Intent started = shadowOf(application).getNextStartedActivity();
            return started != null && started.hasExtra("liveParams") ? started : null;
        });
        assertNotNull(app.getRequests().toString(), next);
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        opening = controller;
        return controller.setup().get();
    }

    /** Sends the open room to the background as the home button does: paused, then stopped. */
    protected void toBackground() {
        opening.pause().stop();
    }

    /** The room's controller. */
    protected static LiveController controllerOf(LiveActivity<?> room) {
        return (LiveController) room.mLiveController;
    }

    protected void write(String path, String text) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitForValue(() -> condition.getAsBoolean() ? true : null) != null;
    }

    protected static <T> T waitForValue(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    protected static <T extends View> T find(View view, Class<T> type) {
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

    /** The texts of the shown text views under a view. */
    protected static List<String> texts(View view) {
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
}
