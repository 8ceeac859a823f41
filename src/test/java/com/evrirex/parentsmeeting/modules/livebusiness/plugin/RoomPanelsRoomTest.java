/*
 * Robolectric tests that serve a live room's enter and module data from files, open the room, send
 * it a teacher chat message, then check the plugin and panel that message brings up. The @Before
 * method writes both files before any room opens. A test that needs another plan overwrites the
 * enter file before its own open call. Each test first waits for the expected driver in the
 * controller's active plugin map, then looks for that driver's view under the window's decor view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.driver.InteractControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.driver.LiveHelpDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.pager.LiveHelpPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The room's own panels in live rooms opened as the app opens them, in class: the teacher's slide test
 * starts the drag timer's countdown; in a quality room the title bar's help button opens the help panel.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelsRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        // An empty plugin list gives the room no module entries, so the drivers checked here come
        // from chat messages.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void slideTestStartsTheTimer() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"slide_test\",\"slide_test\":{\"pub\":true}}", 2);

        LiveController controller = controllerOf(room);
        // The failure message is the key set of active plugins, so a failed run shows which
        // drivers did come up.
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(InteractControlDriver.class.getName()) instanceof InteractControlDriver));
        // This moves the main looper's clock on by 3.1 s so the countdown's posted ticks run
        // before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("119 s")));
    }

    @Test
    public void helpButtonOpensTheHelpPanel() throws Exception {
        // Overwrites the plan with pattern 38 before open, so this room enters as a quality room
        // rather than with the @Before plan's pattern 2.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-class\"}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(LiveHelpDriver.class.getName()) instanceof LiveHelpDriver));
        View decor = room.getWindow().getDecorView();
        View help = waitForValue(() -> decor.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.live_business_tv_help));
        assertTrue("no help button", help != null);
        // Clicking the help button is what adds a LiveHelpPager under the decor view, which the
        // next wait looks for.
        help.performClick();
        assertTrue("no help panel", waitFor(() -> find(decor, LiveHelpPager.class) != null));
    }
}
