/*
 * Drives one live room end to end under Robolectric. Files written to the data of the server
 * behind app answer the room's enter, module and game requests. The teacher's channel message then
 * starts the game driver. The test waits for three things in turn: the driver in the controller's
 * active plugin map, a WebView on the game page, and the cardList request in the server's request
 * log.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.GameCourseWareDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game courseware in a full-body live room in class: the teacher's multi_evaluation message makes the room ask
 * module 188's cardList, historyAnswers and userList, then load the game's page.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCourseWareRoomTest extends LiveRoomTestSupport {

    @Test
    public void publishedGameLoadsItsPageWithTheStudentsData() throws Exception {
        // The page sits on the loopback server at app's port. The same string goes into the
        // teacher's message and into pageView's search, so both must stay identical.
        String page = "http://127.0.0.1:" + app.getPort() + "/game/index.html";
        write("game/index.html", "<html><body>game</body></html>");
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        // The later check finds /v1/student/game/cardList in app's request log, so these absolute
        // URLs reach that server by their paths.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":188,\"properties\":{"
                + "\"cardList\":\"https://api.school-a.example/v1/student/game/cardList\","
                + "\"historyAnswers\":\"https://api.school-a.example/v1/student/game/historyAnswers\","
                + "\"userList\":\"https://api.school-a.example/v1/student/game/userList\"}}]}");
        write("v1/student/game/cardList.json", "{\"cards\":[]}");
        write("v1/student/game/historyAnswers.json", "{\"answerInfo\":[]}");
        // One student, 1001, for the game's roster.
        write("v1/student/game/userList.json", "{\"list\":[{\"stuId\":1001,\"name\":\"s1\"}]}");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);

        // State 0 with the testinfo url set to page.
        teacher.say("room1", "{\"type\":\"multi_evaluation\",\"multi_evaluation\":{\"state\":0,\"testinfo\":{\"interactId\":\"g1\","
                + "\"templateId\":\"5\",\"pageIds\":[8],\"url\":\"" + page + "\"}}}", 2);

        // The failure message lists the active plugin keys, so a failed run shows which drivers
        // did start.
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(GameCourseWareDriver.class.getName()) instanceof GameCourseWareDriver));
        WebView web = waitForValue(() -> CoursewareRoomTest.pageView(room.getWindow().getDecorView(), page));
        assertTrue(app.getRequests().toString(), web != null);
        // Only cardList is checked here, not historyAnswers or userList.
        assertTrue(app.getRequests().toString(), app.getRequests().toString().contains("/v1/student/game/cardList"));
    }
}
