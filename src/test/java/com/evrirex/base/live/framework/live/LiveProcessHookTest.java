package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import chatserver.ChatServer;

/**
 * The live-process hooks the manifest's "liveprocess" meta-data names run in a quality room (pattern 32,
 * src/test/resources/liveserver/quality): the teacher's "mode" message is turned into "beforeMode", which the
 * room's mode converter passes on as "mode", so the room goes from class to training as the teacher says.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProcessHookTest {

    private AppServer app;
    private ChatServer chat;
    private ActivityController<QualityLiveActivity> opening;

    @After
    public void stopServers() throws Exception {
        if (opening != null) {
            opening.pause().stop().destroy();
        }
        System.clearProperty("xes.server.port");
        System.clearProperty("xes.chat.port");
        app.stop();
        chat.stop();
    }

    @Test
    public void qualityRoomTakesTheTeachersModeThroughTheConverter() throws Exception {
        app = new AppServer(new File("src/test/resources/liveserver/quality").getAbsoluteFile());
        chat = new ChatServer();
        System.setProperty("xes.server.port", String.valueOf(app.getPort()));
        System.setProperty("xes.chat.port", String.valueOf(chat.getPort()));
        ChatServer.Member teacher = chat.member("t_teacher");
        teacher.join("room1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityLiveActivity.class)
                .putExtra("liveParams", "{\"planId\":\"2001\",\"stuCouId\":\"3001\",\"bizId\":3,\"pattern\":\"32\"}");
        opening = Robolectric.buildActivity(QualityLiveActivity.class, intent).setup();
        assertTrue(app.getRequests().toString(), waitFor(() -> chat.members("room1").contains("s_1001")));
        LiveController controller = (LiveController) opening.get().mLiveController;
        assertEquals("beforeMode", controller.getIrcConverterMap().get("mode"));
        assertEquals("in-class", controller.getDataStorage().getRoomData().getMode());

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);

        assertTrue(String.valueOf(controller.getDataStorage().getRoomData().getMode()),
                waitFor(() -> "in-training".equals(controller.getDataStorage().getRoomData().getMode())));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
