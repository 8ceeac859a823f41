/*
 * The teacher's NB experiment message ends up loading the page that the experiment-info answer
 * names. The enter answer sets pattern 1, and init module 69 points experimentInfo at a URL whose
 * path is the one the experimentInfo answer is written under. The test first waits for the driver
 * that module 69 brings. It then sends the publish message, finds the pager's WebView, and checks
 * the URL loaded into it and the interaction id the app sent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.dirver.NbCourseWareLiveDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.pager.NbCourseWarePager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The teacher publishes an NB experiment (nbexperi_test) in a big-class live room in class, opened as
 * the app opens it: the room's NB courseware driver (created with the init module) asks the
 * module's experiment-info URL for the experiment's page and shows it over the courseware.
 */
@RunWith(RobolectricTestRunner.class)
public class NbExperimentRoomTest extends LiveRoomTestSupport {

    /**
     * The same constant is put into pageList and compared with the WebView's last loaded URL, so
     * the check proves the page came from that answer.
     */
    private static final String PAGE = "http://127.0.0.1:9/nb/experiment.html";

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":1"));
        // The path of the experimentInfo URL, v1/student/nb/experimentInfo, matches the file
        // written just below.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":69,\"properties\":{"
                + "\"experimentInfo\":\"https://api.school-a.example/v1/student/nb/experimentInfo\"}}]}");
        write("v1/student/nb/experimentInfo.json", "{\"isAnswer\":0,\"pageList\":[{\"experimentId\":5,"
                + "\"experimentName\":\"lens\",\"experimentPlayUrl\":\"" + PAGE + "\"}]}");
    }

    @Test
    public void teacherPublishesAnExperimentAndItsPageShows() throws Exception {
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        // The publish message is sent only after the driver is active, so it reaches a driver that
        // is already there.
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(NbCourseWareLiveDriver.class.getName()) instanceof NbCourseWareLiveDriver));

        teacher.say("room1", "{\"type\":\"nbexperi_test\",\"nbexperi_test\":{\"pub\":true,\"experiType\":1,"
                + "\"interactId\":\"n1\",\"coursewareId\":3,\"packageId\":4,\"pageIds\":\"7\"}}", 2);

        View decor = room.getWindow().getDecorView();
        assertTrue("no experiment page", waitFor(() -> find(decor, NbCourseWarePager.class) != null));
        android.webkit.WebView page = find(find(decor, NbCourseWarePager.class), android.webkit.WebView.class);
        // shadowOf exposes the URL most recently loaded into the WebView.
        assertTrue(app.getRequests().toString(), waitFor(() -> PAGE.equals(shadowOf(page).getLastLoadedUrl())));
        // The message's interactId n1 must show up as interactionId in a request body.
        assertTrue(app.getRequests().toString(), app.getRequests().toString().contains("\"interactionId\":\"n1\""));
    }
}
