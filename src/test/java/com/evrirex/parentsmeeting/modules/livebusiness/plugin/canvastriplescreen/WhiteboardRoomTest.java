package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.view.CanvasView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.driver.CanvasTripleScreenDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.driver.SignalVideoPluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.page.VideoPluginPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.ExoImpl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.proto.WXVideoPlayData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Set;

/**
 * In a full-body live room opened as the app opens it (in class), the courseware canvas its config
 * names shows the whiteboard; the teacher's binary whiteboard message for a page draws a red stroke
 * on it, and an inserted-video message on the same page (which the whiteboard does not draw)
 * reaches the signal video plugin, which shows its player view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teacherDrawsOnTheWhiteboardAndInsertsAVideo() throws Exception {
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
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

        insertVideo();
        assertTrue("no video view", waitFor(() -> find(decor, VideoPluginPager.class) != null));
        assertEquals(View.VISIBLE, find(decor, VideoPluginPager.class).getVisibility());
    }

    /**
     * The inserted video takes a second to open, as on a phone, so once open the plugin seeks on by
     * that second; the player buffers the new place before it reports buffered (which the app takes as
     * an open again, and seeks again), so the room's looper settles between seeks.
     */
    @Test
    public void theInsertedVideosCatchUpSeekLetsTheRoomSettle() throws Exception {
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-class\"}", 2);
        assertTrue(waitFor(() -> controller.getActivePluginMap().get(SignalVideoPluginDriver.class.getName()) != null));
        insertVideo();
        assertTrue("no video view", waitFor(() -> find(room.getWindow().getDecorView(), VideoPluginPager.class) != null));

        // a second passes on the phone's clock, which the plugin's catch-up reads, and on the room's looper
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the catch-up seek repeats with no time passing", looper.isIdle());
    }

    /** The plugin's pre-cache player, destroyed as the plugin's destroy does, ends its playback thread. */
    @Test
    public void aDestroyedInsertedVideoPlayerEndsItsPlaybackThread() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ExoImpl player = new ExoImpl(RuntimeEnvironment.getApplication());
        Thread playback = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().equals("ExoPlayer:Playback")) {
                playback = thread;
            }
        }
        assertNotNull("the player started no playback thread", playback);
        player.destroyPlayer();
        playback.join(2000);
        assertFalse("the destroyed player's playback thread still runs", playback.isAlive());
    }

    /** The teacher inserts a video on page1. */
    private void insertVideo() {
        WXVideoPlayData.WXVideoData video = WXVideoPlayData.WXVideoData.newBuilder().setTypeValue(0)
                .setUrl("http://localhost:" + app.getPort() + "/video/insert.mp4").setVersion(1).setVolume(1).build();
        WXWBAction insert = WXWBAction.newBuilder().setMessageType(1000).setBusinessType(1).setUid("t_teacher")
                .setLineIndex(2).setMsgId(2).setBusiness(video.toByteArray()).build();
        teacher.binary("room1", "page1", insert.toByteArray());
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
}
