package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A full-body live room (pattern 2) opened as the app does: the teacher publishes a vote in the room's chat,
 * the room creates the vote plugin its config names for "vote" (LiveVoteIrcDriver, its commit URL from the
 * room's module data), and it shows the vote's options.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVoteRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":116,\"properties\":{"
                + "\"commitVote\":\"https://api.school-a.example/v1/vote/commit\"}}]}");
    }

    @Test
    public void teachersVoteShowsItsOptions() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"vote\",\"vote\":{\"interactId\":\"v1\",\"pub\":true,\"options\":"
                + "{\"1\":{\"option\":\"A\"},\"2\":{\"option\":\"B\"}}}}", 2);

        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("A") && texts(decor).contains("B")));
    }
}
