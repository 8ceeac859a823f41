package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.driver.OrderSpeechDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver.VideoCallDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A big-class live room (its three-screen config) in class, opened as the app opens it: the teacher's
 * order speech, turned to everyone speaking at once, shows its tip; the teacher's video call shows its
 * panel and asks for the call's RTC token at the video call module's URL; once the call room is joined, its raise-hand
 * button applies for the mic.
 */
@RunWith(RobolectricTestRunner.class)
public class BigClassRoomTest extends LiveRoomTestSupport {

    private static final String BIG_CLASS = IN_CLASS.replace("\"pattern\":2", "\"pattern\":1");

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", BIG_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":125,\"properties\":{"
                + "\"getToken\":\"https://api.school-a.example/v1/videocall/token\","
                + "\"apply\":\"https://api.school-a.example/v1/videocall/apply\"}}]}");
        write("v1/videocall/token.json", "{\"token\":\"t1:1001\"}");
    }

    @Test
    public void teachersOrderSpeechLetsEveryoneSpeak() throws Exception {
        LiveActivity<?> room = open();
        teacher.say("room1", "{\"type\":\"order_speech\",\"order_speech\":{\"pub\":true,\"interactId\":\"o1\",\"speakingtime\":60}}", 2);
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(OrderSpeechDriver.class.getName()) instanceof OrderSpeechDriver));

        // the teacher lets everyone speak at once (interaction status 3)
        teacher.say("room1", "{\"type\":\"10162\",\"interactionId\":\"o1\",\"speakTime\":60,\"interactStatus\":3,"
                + "\"stuList\":[{\"stuId\":1001,\"status\":0,\"source\":1,\"speechTime\":0}]}", 1);
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("大家一起发言吧")));
    }

    @Test
    public void teachersVideoCallShowsThePanelAndAsksForItsToken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveActivity<?> room = open();
        teacher.say("room1", "{\"type\":\"video_mic\",\"video_mic\":{\"open\":true,\"interactId\":\"v1\",\"from\":\"t\",\"data\":[]}}", 2);
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(VideoCallDriver.class.getName()) instanceof VideoCallDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no call panel", waitFor(() -> find(decor, VideoCallView.class) != null));
        // the call asks for its RTC token at the video call module's URL
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/videocall/token")));
        // once the engine reports the call room's join, the raise-hand button shows; a tap applies for the mic
        View raise = decor.findViewById(R.id.tv_live_business_videocall_start);
        assertTrue("no raise-hand button", waitFor(() -> raise.getVisibility() == View.VISIBLE));
        raise.performClick();
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/videocall/apply")));
    }

    @Test
    public void aVideoCallMessageWithNoPayloadLeavesTheNextCallWorking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveActivity<?> room = open();
        // a video call message that carries no video_mic body, then the teacher's open call
        teacher.say("room1", "{\"type\":\"video_mic\"}", 2);
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(VideoCallDriver.class.getName()) instanceof VideoCallDriver));
        teacher.say("room1", "{\"type\":\"video_mic\",\"video_mic\":{\"open\":true,\"interactId\":\"v2\",\"from\":\"t\",\"data\":[]}}", 2);
        View decor = room.getWindow().getDecorView();
        assertTrue("no call panel", waitFor(() -> find(decor, VideoCallView.class) != null));
    }
}
