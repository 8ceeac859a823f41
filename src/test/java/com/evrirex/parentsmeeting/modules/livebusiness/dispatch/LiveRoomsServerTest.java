/*
 * Checks that entering class through the transfer page leads to the right room for each kind of
 * plan. enter() starts an AppServer on the kind's resource folder and publishes its port as
 * xes.server.port. It then builds PlanLiveVideoTransferActivity with a courseInfo JSON and pumps
 * the main looper until an activity start is recorded. It checks the started class and its
 * liveParams. Unless the enter path is null, it also builds that room and waits for exactly one
 * more request on the path. stopServer undoes the room, the property and the server after each
 * test; count and shows read the server's request log and the view tree.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import static org.junit.Assert.assertEquals;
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

import appserver.AppServer;

import com.evrirex.common.download.DownloadService;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.start.LiveResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Each room kind as the study center's "enter class" opens it: the transfer page starts the livevideo
 * module, the dispatcher asks the stand-in server (src/test/resources/liveserver/<kind>) for the plan
 * and picks the room by the plan's pattern, and the room opens and asks its enter request.
 * The record room (pattern 40) is picked here and opened in LiveRecordRoomTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsServerTest {

    /**
     * Set by enter() and released by stopServer(); holds the server for the current test only.
     */
    private AppServer server;
    /**
     * Stays null when enter() returns before opening a room, as the record case does, so
     * stopServer skips the teardown.
     */
    private ActivityController<? extends Activity> room;

    @After
    public void stopServer() {
        // a room left open would take its late answers in the next test
        if (room != null) {
            // Runs the rest of the activity lifecycle in order so the room stops its work before
            // the next test starts.
            room.pause().stop().destroy();
        }
        // Cleared so no later test reads this test's port.
        System.clearProperty("xes.server.port");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void livePattern2OpensTheLiveRoom() throws Exception {
        enter("live", "2", "1", "com.evrirex.base.live.framework.live.LiveActivity",
                "/v1/student/classroom/plan/enter");
    }

    @Test
    public void livePattern32OpensTheQualityRoom() throws Exception {
        enter("quality", "2", "1", "com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity",
                "/v1/student/classroom/plan/enter");
    }

    @Test
    public void playbackPattern2OpensThePlaybackRoom() throws Exception {
        enter("playback", "4", "1", "com.evrirex.base.live.framework.playback.LivePlaybackActivity",
                "/v1/student/classroom/playback/enter");
    }

    /** Variety 5 (an observer) opens the audit room, whose title bar plugin (audit_live config) shows the plan's name. */
    @Test
    public void liveVariety5OpensTheAuditRoom() throws Exception {
        Activity room = enter("audit", "2", "5", "com.evrirex.base.live.framework.live.AuditLiveActivity",
                "/v1/student/classroom/plan/enter");
        // Polls at most 100 times, 50 ms apart (about 5 s), and stops as soon as an initModule
        // request is logged.
        for (int i = 0; i < 100 && count("/v1/student/classroom/initModule") == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), count("/v1/student/classroom/initModule") >= 1);
        // Searches the whole decor tree, because the title text is set by a plugin rather than by
        // a known view id.
        assertTrue(shows(room.getWindow().getDecorView(), "数学第1讲 旁听"));
    }

    /** The dispatcher picks the record room for a pattern-40 plan (LiveRecordRoomTest opens it). */
    @Test
    public void playbackPattern40PicksTheRecordRoom() throws Exception {
        // The enter path is null, so enter() checks only the started intent and never builds the
        // record room.
        enter("record", "4", "1", "com.evrirex.parentsmeeting.modules.liverecord.LiveRecordActivity", null);
    }

    private Activity enter(String kind, String rstatus, String variety, String roomClass, String enterPath) throws Exception {
        // The absolute path resolves the resource folder against the working directory.
        server = new AppServer(new File("src/test/resources/liveserver/" + kind).getAbsoluteFile());
        // Published before any activity is built, so code that reads the property sees this test's
        // server.
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        // Gives a bindService call for DownloadService a binder backed by a main-looper handler.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
        // Only rstatus and variety vary between tests, for example rstatus 4 for playback and
        // variety 5 for the audit room. planId 2001 is checked later in liveParams.
        String courseInfo = "{\"courseId\":\"6001\",\"stuCouId\":\"3001\",\"classId\":\"4001\",\"prompt\":{\"rstatus\":\""
                + rstatus + "\",\"planId\":\"2001\",\"planVersion\":\"1\",\"action\":{\"act\":\"1\",\"target\":\"livevideo\","
                + "\"variety\":\"" + variety + "\"}}}";
        Intent intent = new Intent(app, PlanLiveVideoTransferActivity.class).putExtra("courseInfo", courseInfo);
        Robolectric.buildActivity(PlanLiveVideoTransferActivity.class, intent).setup();
        Intent next = null;
        // The sleep lets work off the main thread go on, and idle() runs what it posted back; the
        // loop ends at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        // On failure, the message lists every request the server saw.
        assertNotNull(server.getRequests().toString(), next);
        assertEquals(roomClass, next.getComponent().getClassName());
        assertTrue(next.getStringExtra("liveParams"), next.getStringExtra("liveParams").contains("\"planId\":\"2001\""));

        if (enterPath == null) {
            return null;
        }
        // Taken before the room opens, so the final check counts only the room's own request. For
        // example, if one enter request was already logged, asked is 1 and the test expects 2.
        int asked = count(enterPath);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(roomClass).asSubclass(Activity.class);
        // Built from the started intent, so the room receives the dispatcher's liveParams.
        room = Robolectric.buildActivity(cls, next);
        Activity opened = room.setup().get();
        for (int i = 0; i < 100 && count(enterPath) == asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(kind + ": " + server.getRequests());
        // Exactly one more request is required; a repeated enter call fails the test as well.
        assertEquals(server.getRequests().toString(), asked + 1, count(enterPath));
        return opened;
    }

    /**
     * Depth-first walk that returns true on the first TextView whose text equals the given string.
     * contentEquals compares the CharSequence content, so styled text still matches.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts exact path matches in the server's log, duplicates included; query strings or other
     * paths do not count.
     */
    private int count(String path) {
        int n = 0;
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
