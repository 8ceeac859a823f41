/*
 * Each test opens a live room from files written to the app server's data, sends a teacher message
 * or clicks a view, then polls until a driver of the expected class is active and a view, toast,
 * request or event-bus entry appears. openQuality writes the pattern-38 plan and a module list
 * before opening QualityLiveActivity. active looks the driver up in the controller's plugin map by
 * class name. shown passes a view on only while it is shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver.CardGameQualityDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.CardGameQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver.QualityCommonBoxDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.QualityCommonBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver.LiveQualityVoteIrcDriver;

import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

/**
 * Reward and classroom parts in the rooms their code is meant for, opened as the app does: in a
 * new-mode quality room in class (pattern 38) the teacher's chat message creates the quality
 * driver the room's config names, which shows its view or asks the server; the gold control
 * (module 12) tips after a vote whose answer says all gold is released; in a full-body room the
 * selfie sign-in's start reports the camera taken on the audit channel.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardPartsRoomTest extends LiveRoomTestSupport {

    /**
     * The replace matches the exact text "pattern":2; if IN_CLASS spelled it differently, the plan
     * would silently stay pattern 2.
     */
    private static final String QUALITY = IN_CLASS.replace("\"pattern\":2", "\"pattern\":38");

    /**
     * modules is a comma-separated list of plugin objects placed inside the plugins array; an
     * empty string gives {"plugins":[]}.
     */
    private LiveActivity<?> openQuality(String modules) throws Exception {
        write("v1/student/classroom/plan/enter.json", QUALITY);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[" + modules + "]}");
        return open(QualityLiveActivity.class, LIVE_PARAMS);
    }

    /**
     * isInstance is false on null, so a driver missing from the map counts as inactive rather than
     * throwing.
     */
    private static boolean active(LiveActivity<?> room, Class<?> driver) {
        return driver.isInstance(controllerOf(room).getActivePluginMap().get(driver.getName()));
    }

    @Test
    public void aVoteWithAllGoldReleasedShowsTheGoldControlTip() throws Exception {
        // Module 116 names the vote's commit URL, and module 12 turns the gold control on with
        // openStatus 1.
        LiveActivity<?> room = openQuality("{\"moduleId\":116,\"properties\":{\"commitVote\":\"https://api.school-a.example/v1/vote/commit\"}},"
                + "{\"moduleId\":12,\"properties\":{\"openStatus\":1}}");
        // Written after the room opens; that still works because the commit is only asked when an
        // option is clicked.
        write("v1/vote/commit.json", "{\"option\":\"A\",\"gold\":0,\"releaseGold\":0,\"answerStat\":1}");
        // The session is signed in before the vote arrives.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1"); // a signed-in student
        // Two options, A and B, keyed "1" and "2".
        teacher.say("room1", "{\"type\":\"vote\",\"vote\":{\"interactId\":\"v1\",\"pub\":true,\"options\":"
                + "{\"1\":{\"option\":\"A\"},\"2\":{\"option\":\"B\"}}}}", 2);

        View decor = room.getWindow().getDecorView();
        TextView a = waitForValue(() -> ScreenWaits.shown(decor, "A"));
        assertTrue(texts(decor).toString(), a != null && active(room, LiveQualityVoteIrcDriver.class));
        a.performClick();
        // The toast must carry exactly the text the test names; contentEquals compares the first
        // TextView found in the toast's view.
        assertTrue(app.getRequests().toString(), waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> "已获得本课答题环节所有金币".contentEquals(find(toast.getView(), TextView.class).getText()))));
    }

    @Test
    public void qualityCardGameShowsItsCard() throws Exception {
        LiveActivity<?> room = openQuality("");
        // No module config is written, so the type 163 message alone has to start the card game
        // driver.
        teacher.say("room1", "{\"type\":\"163\",\"interactId\":\"c1\",\"from\":\"t\"}", 1);

        assertTrue(waitFor(() -> active(room, CardGameQualityDriver.class)
                && find(room.getWindow().getDecorView(), CardGameQualityView.class) != null));
    }

    @Test
    public void qualityTreasureBoxAsksForItsGoldAndShows() throws Exception {
        LiveActivity<?> room = openQuality("{\"moduleId\":91,\"properties\":{\"boxReceive\":\"https://api.school-a.example/v1/box/receive\"}}");
        write("v1/box/receive.json", "{\"gold\":5,\"cardURL\":\"\"}");
        teacher.say("room1", "{\"type\":\"168\",\"pub\":true,\"interactId\":\"b1\"}", 1);

        // All three conditions are checked in one poll: driver active, receive request logged,
        // pager present.
        assertTrue(app.getRequests().toString(), waitFor(() -> active(room, QualityCommonBoxDriver.class)
                && app.getRequests().toString().contains("/v1/box/receive")
                && find(room.getWindow().getDecorView(), QualityCommonBoxPager.class) != null));
    }

    @Test
    public void theSelfieSignInReportsTheCameraToTheAudit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> audit = new ArrayList<>();
        // Each event is recorded as its operation and KEY_MSG joined by a space, the form the
        // later contains check expects.
        Observer<PluginEventData> listener = data -> audit.add(data.getOperation() + " " + data.getString("KEY_MSG"));
        // registerForEver stays registered until unregistered, so the test removes it before
        // asserting.
        PluginEventBus.registerForEver("audit", listener);
        // Uses ENTER rather than IN_CLASS and adds stime and etime right after liveTypeId; the
        // replace depends on that exact text.
        write("v1/student/classroom/plan/enter.json", ENTER.replace("\"liveTypeId\":\"2\"",
                "\"liveTypeId\":\"2\",\"stime\":1700000600,\"etime\":1700004200"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1,\"properties\":{"
                + "\"getSignStatusURL\":\"https://api.school-a.example/v1/sign/status\"}}]}");
        // Status 1 with interactionId sign1.
        write("v1/sign/status.json", "{\"status\":1,\"interactionId\":\"sign1\"}");
        LiveActivity<?> room = open();

        // shown returns null until tv_start is visible, so waitForValue keeps polling until then.
        View start = waitForValue(() -> shown(room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start)));
        assertTrue(app.getRequests().toString(), start != null);
        start.performClick();
        boolean reported = waitFor(() -> audit.contains("op_send_message camerataken"));
        // Unregistering before the assert leaves no listener behind even when the report never
        // came.
        PluginEventBus.unregister("audit", listener);
        assertTrue(audit.toString(), reported);
    }

    private static View shown(View view) {
        return view != null && view.isShown() ? view : null;
    }
}
