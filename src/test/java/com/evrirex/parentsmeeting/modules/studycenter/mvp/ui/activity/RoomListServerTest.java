package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appserver.AppServer;

/** The study-room list as StudyRoomViewHolder opens it (code 17) asks the plans of type 17 and lists the rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomListServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/studyrooms").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void roomListShowsTheLiveRoom() throws Exception {
        RoomListActivity page = Robolectric.buildActivity(RoomListActivity.class, new Intent().putExtra("code", "17")).setup().get();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppServer.Request request : server.getRequests()) {
                asked |= request.path.equals("/icenter-go/App/StudyCenter/MyPlans/planListV2") && request.body.contains("type=17");
            }
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), asked);
        assertTrue("the room's button", shows(page.getWindow().getDecorView(), "进入自习室"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
