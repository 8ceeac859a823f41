package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** The study-room list as StudyRoomViewHolder opens it (code 17) asks the plans of type 17 and lists the rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomListServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/studyrooms");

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
        assertTrue("the room's button", ScreenWaits.find(page.getWindow().getDecorView(), "进入自习室") != null);
    }

}
