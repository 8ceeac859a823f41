/*
 * A @Before opens one pattern-2 room per test, with modules 91, 55 and 139 configured. Each test
 * then sends at most one teacher message. It polls for the driver by class name in the
 * controller's plugin map, for its view being shown, and for the request it sends in app's log.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.driver.CardGameDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view.CardGameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver.CommonBoxHalfbodyDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.driver.PlayTheVideoHalfDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.driver.NewTitleDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward plugins of a full-body live room in class (pattern 2), opened as the app does: the
 * teacher's chat message creates the driver the room's config names for it, which shows its view
 * and asks the server as its code does.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardRoomTest extends LiveRoomTestSupport {

    /**
     * A new room opened for each test by openRoom.
     */
    private LiveActivity<?> room;

    @Before
    public void openRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        // Module 91 gives the box receive URL, module 55 the honour URL, and module 139 the plan
        // plugins URL with md5 t1.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":91,\"properties\":{"
                + "\"boxReceive\":\"https://api.school-a.example/v1/box/receive\"}},"
                + "{\"moduleId\":55,\"properties\":{\"honourGet\":\"https://api.school-a.example/v1/honour/get\"}},"
                + "{\"moduleId\":139,\"properties\":{\"getPlanPluginsUrl\":\"https://api.school-a.example/v1/plan/plugins\",\"md5\":\"t1\"}}]}");
        // Only box receive gets an answer; the honour and plan plugins requests are only checked
        // as having been sent.
        write("v1/box/receive.json", "{\"gold\":5,\"cardURL\":\"\"}");
        room = open();
    }

    private boolean active(Class<?> driver) {
        // isInstance is false on null, so an absent driver reads as inactive.
        return driver.isInstance(controllerOf(room).getActivePluginMap().get(driver.getName()));
    }

    /**
     * Both found and isShown must hold, so a view attached but hidden does not count.
     */
    private boolean shows(Class<? extends View> view) {
        View found = find(room.getWindow().getDecorView(), view);
        return found != null && found.isShown();
    }

    @Test
    public void theTitlesAskForTheStudentsTitleAndTheirConfig() throws Exception {
        // The log text must hold the honour path followed by a body beginning with planId 9001; no
        // teacher message is sent, as the title driver starts with the room.
        assertTrue(app.getRequests().toString(), waitFor(() -> active(NewTitleDriver.class)
                && app.getRequests().toString().contains("/v1/honour/get {\"planId\":9001")
                && app.getRequests().toString().contains("/v1/plan/plugins")));
    }

    @Test
    public void futureVideoPraiseIsSentWhenLiked() throws Exception {
        // Type 170 with itemId and teacherId; the praise path checked below is not among the
        // configured module URLs.
        teacher.say("room1", "{\"type\":\"170\",\"pub\":true,\"interactId\":\"v1\",\"itemId\":\"123\",\"teacherId\":\"9\"}", 1);

        View like = waitForValue(() -> room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.iv_live_business_play_the_video_show_icon));
        assertTrue("no praise view", like != null && like.isShown() && active(PlayTheVideoHalfDriver.class));
        // The click comes only after the icon is shown and the half driver is active.
        like.performClick();
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/student/future/video/praise")));
    }

    @Test
    public void cardGameShowsTheCard() throws Exception {
        // The card game gets no server data; the message alone must start its driver and view.
        teacher.say("room1", "{\"type\":\"163\",\"interactId\":\"c1\",\"from\":\"t\"}", 1);

        assertTrue(waitFor(() -> active(CardGameDriver.class) && shows(CardGameView.class)));
    }

    @Test
    public void treasureBoxAsksForItsGoldAndShows() throws Exception {
        // Type 168 uses module 91's boxReceive, whose answer is written in openRoom.
        teacher.say("room1", "{\"type\":\"168\",\"pub\":true,\"interactId\":\"b1\"}", 1);

        assertTrue(app.getRequests().toString(), waitFor(() -> active(CommonBoxHalfbodyDriver.class)
                && app.getRequests().toString().contains("/v1/box/receive") && shows(TreasureBoxBasePager.class)));
    }
}
