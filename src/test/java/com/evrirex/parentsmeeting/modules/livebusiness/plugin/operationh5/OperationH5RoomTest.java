package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager.OperationH5View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.OperationFunProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The teacher publishes an activity (activity_publish) in a full-body live room in class, opened as
 * the app opens it: the room creates the operation H5 driver its config names, which lays the
 * activity page (the URL of its init module) over the room; once the page says it has loaded, the
 * teacher's message reaches the page's topic listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationH5RoomTest extends LiveRoomTestSupport {

    private static final String PAGE = "http://127.0.0.1:9/activity/index.html";

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json",
                "{\"plugins\":[{\"moduleId\":1201,\"properties\":{\"lightliveTaichiMobile\":\"" + PAGE + "\"}}]}");
    }

    @Test
    public void teacherPublishesAnActivityAndThePageShows() throws Exception {
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> "in-class".equals(controller.getDataStorage().getRoomData().getMode())
                && controller.getModule("1201") != null));

        teacher.say("room1", "{\"type\":\"activity_publish\",\"activityId\":\"a7\"}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(OperationH5IRCDriver.class.getName()) instanceof OperationH5IRCDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no H5 layer", waitFor(() -> find(decor, OperationH5View.class) != null));
        android.webkit.WebView page = find(find(decor, OperationH5View.class), android.webkit.WebView.class);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        ((OperationFunProvider) shadow.getJavascriptInterface("xesApp")).postMessage("{\"type\":\"loaded\"}");
        assertTrue(shadow.getLastLoadedUrl(), waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:if(window.nativeChatTopicListener)")
                && shadow.getLastLoadedUrl().contains("\"activityId\":\"a7\"")));
    }
}
