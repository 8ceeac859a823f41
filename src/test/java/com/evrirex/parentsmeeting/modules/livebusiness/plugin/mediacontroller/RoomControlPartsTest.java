package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.LivePlayHalfDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.driver.VideoRateDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The player and controls of a full-body live room (pattern 2) opened as the app opens it, in class: the
 * room's player plugin plays the main teacher's stream the enter answer names (once it has opened, no loading
 * overlay or failure covers the player view); the media
 * controller's title bar names the class and the people online, and its back button leaves the room;
 * the teacher's switch to training gives the room its three-screen layout (room data and mode change);
 * in a big-class room (the default config) the video-rate plugin the mode message brings shows the
 * definition button on the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomControlPartsTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"name\":\"数学思维\",\"pattern\":2")
                .replace("\"appId\"", "\"mainTeacherVideo\":\"t_stream_9001\",\"appId\""));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void playerPlaysTheMainTeachersStream() throws Exception {
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(LivePlayHalfDriver.class.getName()) instanceof LivePlayHalfDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no player view", find(decor, IJKLivePlayView.class).findViewById(R.id.lvv_live_business_player).isShown());
        // the stream opens half a second after it is asked for: no loading overlay or failure covers the player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(texts(decor).toString(), waitFor(() -> !find(decor, HalfLiveLoadingView.class).isShown()
                && texts(decor).stream().noneMatch(text -> text.contains("播放失败"))));
    }

    @Test
    public void titleBarShowsTheClassAndBackLeavesTheRoom() throws Exception {
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();

        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("数学思维 [共2人在线]")));
        assertTrue("title off the screen", waitFor(() -> decor.findViewById(R.id.tv_video_mediacontroller_filename)
                .getGlobalVisibleRect(new Rect())));
        decor.findViewById(R.id.iv_video_mediacontroller_back).performClick();
        assertTrue("room still open", waitFor(room::isFinishing));
    }

    @Test
    public void teachersSwitchToTrainingGivesTheThreeScreenLayout() throws Exception {
        LiveActivity<?> room = open();
        View ppt = room.findViewById(R.id.live_ppt_canvas_anchor_point);
        assertEquals(null, ((ConstraintLayout.LayoutParams) ppt.getLayoutParams()).dimensionRatio);

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);

        assertTrue("no three-screen layout", waitFor(() ->
                "4:3".equals(((ConstraintLayout.LayoutParams) ppt.getLayoutParams()).dimensionRatio)));
    }

    @Test
    public void modeMessageBringsTheDefinitionButton() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":1"));
        LiveActivity<?> room = open();
        View flow = room.findViewById(R.id.live_business_tv_sw_flow);
        assertEquals(View.GONE, flow.getVisibility());

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-class\"}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(VideoRateDriver.class.getName()) instanceof VideoRateDriver));
        assertTrue("no definition button", waitFor(flow::isShown));
    }
}
