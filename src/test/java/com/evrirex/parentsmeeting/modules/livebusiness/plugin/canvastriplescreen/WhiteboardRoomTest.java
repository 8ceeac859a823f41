package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.liveframework.R;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.view.CanvasView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.driver.CanvasTripleScreenDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.page.VideoPluginPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.proto.WXVideoPlayData;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * In a full-body live room opened as the app opens it (in class), the courseware canvas its config
 * names shows the whiteboard; the teacher's binary whiteboard message for a page draws a red stroke
 * on it, and an inserted-video message on the same page (which the whiteboard does not draw)
 * reaches the signal video plugin, which shows its player view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardRoomTest {

    private static final String ENTER = "{\"nowTime\":1700000000,\"stuInfo\":{\"id\":\"1001\",\"psim\":{\"psId\":\"s_1001\",\"psPwd\":\"p\"}},"
            + "\"planInfo\":{\"id\":\"9001\",\"pattern\":2,\"liveTypeId\":\"2\"},\"stuLiveInfo\":{\"classId\":77},"
            + "\"liveStatus\":{\"streamMode\":1},"
            + "\"configs\":{\"appId\":\"a1\",\"appKey\":\"k1\",\"stuIrcId\":\"s_1001\",\"ircRooms\":[\"room1\"]}}";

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
    public void teacherDrawsOnTheWhiteboardAndInsertsAVideo() throws Exception {
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("liveParams", "{\"planId\":\"9001\",\"stuCouId\":\"1\",\"bizId\":3}");
        opening = Robolectric.buildActivity(LiveActivity.class, intent).create();
        ViewStub stub = new ViewStub(opening.get());
        stub.setId(R.id.live_root_viewstub);
        ((ViewGroup) opening.get().findViewById(R.id.live_root_constraintLayout).getParent()).addView(stub);
        LiveActivity<?> room = opening.start().postCreate(null).resume().visible().get();
        assertTrue(app.getRequests() + " " + chat.members("room1"), waitFor(() -> chat.members("room1").contains("s_1001")));

        LiveController controller = (LiveController) controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(CanvasTripleScreenDriver.class.getName()) instanceof CanvasTripleScreenDriver));
        View decor = room.getWindow().getDecorView();
        CanvasView canvas = find(decor, CanvasView.class);
        assertTrue("no whiteboard", canvas != null && canvas.isShown());

        // the class is on: the video plugin comes with the mode message
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-class\"}", 2);

        WXWBAction stroke = WXWBAction.newBuilder().setMessageType(3).setPointType(0).setUid("t_teacher")
                .setLineIndex(1).setMsgId(1).setStrokeColor(0xFFFF0000).setLineWidth(0.02f)
                .addPointList(WXWBAction.PointData.of(0.1f, 0.5f, 0, 0))
                .addPointList(WXWBAction.PointData.of(0.5f, 0.5f, 1, 0))
                .addPointList(WXWBAction.PointData.of(0.9f, 0.5f, 2, 0)).build();
        teacher.binary("room1", "page1", stroke.toByteArray());
        assertTrue("stroke not drawn", waitFor(() -> pixel(canvas, 0.5f, 0.5f) == 0xFFFF0000));

        WXVideoPlayData.WXVideoData video = WXVideoPlayData.WXVideoData.newBuilder().setTypeValue(0)
                .setUrl("http://localhost:" + app.getPort() + "/video/insert.mp4").setVersion(1).setVolume(1).build();
        WXWBAction insert = WXWBAction.newBuilder().setMessageType(1000).setBusinessType(1).setUid("t_teacher")
                .setLineIndex(2).setMsgId(2).setBusiness(video.toByteArray()).build();
        teacher.binary("room1", "page1", insert.toByteArray());
        assertTrue("no video view", waitFor(() -> find(decor, VideoPluginPager.class) != null));
        assertEquals(View.VISIBLE, find(decor, VideoPluginPager.class).getVisibility());
    }

    /**
     * What the view shows at a point; the courseware region of this host's room layout has no
     * size, so the whiteboard is laid out at a tablet's courseware size first.
     */
    private static int pixel(View view, float x, float y) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 800, 600);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * view.getWidth()), (int) (y * view.getHeight()));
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
