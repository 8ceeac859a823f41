/*
 * Opens the study-room list with code 17 against the studyrooms data folder. It checks the plan
 * list request, the toast shown for a row without a button, and a retry after a failed load. Each
 * test waits, through server.awaited, for a planListV2 request whose body holds type=17 before it
 * reads the screen. The retry test keeps the rule's own folder, taken from server.folder(), before
 * it serves an empty temp folder. That lets it serve the rooms again for the retry.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The study-room list as StudyRoomViewHolder opens it (code 17) asks the plans of type 17 and lists the rooms. */
@RunWith(RobolectricTestRunner.class)
public class RoomListServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/studyrooms");

    @Test
    public void roomListShowsTheLiveRoom() throws Exception {
        // The code extra is passed as the string "17", and the request it leads to is checked for
        // type=17.
        RoomListActivity page = Robolectric.buildActivity(RoomListActivity.class, new Intent().putExtra("code", "17")).setup().get();
        boolean asked = server.awaited("/icenter-go/App/StudyCenter/MyPlans/planListV2", "type=17");
        assertTrue(server.getRequests().toString(), asked);
        assertTrue("the room's button", ScreenWaits.find(page.getWindow().getDecorView(), "进入自习室") != null);
    }

    @Test
    public void tappingARoomWithoutButtonShowsItsTip() throws Exception {
        RoomListActivity page = Robolectric.buildActivity(RoomListActivity.class, new Intent().putExtra("code", "17")).setup().get();
        assertTrue(server.getRequests().toString(), server.awaited("/icenter-go/App/StudyCenter/MyPlans/planListV2", "type=17"));
        ScreenWaits.resetToastClock();
        // the 2102 room has no button: its row still answers a tap with its tip
        ScreenWaits.clickable(page, "3月2日").performClick();
        // Any "|" separators in the texts collected from the toast view are removed, so the single
        // label compares exactly.
        assertEquals("未开始", ScreenWaits.texts(ShadowToast.getLatestToast().getView()).replace("|", ""));
    }

    @Test
    public void aRetryAfterAFailedFirstLoadShowsTheRoomsInsteadOfTheErrorPage() throws Exception {
        // an empty data folder: the first plan list answers 404
        File rooms = server.folder();
        File empty = Files.createTempDirectory("rooms-none").toFile();
        empty.deleteOnExit();
        server.serve(empty);
        RoomListActivity page = Robolectric.buildActivity(RoomListActivity.class, new Intent().putExtra("code", "17")).setup().get();
        assertTrue(server.getRequests().toString(), server.awaited("/icenter-go/App/StudyCenter/MyPlans/planListV2", "type=17"));
        View screen = page.getWindow().getDecorView();
        // shown gives a non-null view only while the retry text is visible, which marks the error
        // page.
        assertNotNull(ScreenWaits.texts(screen), ScreenWaits.shown(screen, "重试"));
        // the rooms answer again, and the error page's retry asks once more
        server.serve(rooms);
        ScreenWaits.clickable(page, "重试").performClick();
        assertTrue(server.getRequests().toString(), server.awaited("/icenter-go/App/StudyCenter/MyPlans/planListV2", "type=17"));
        // A null from shown means the retry text is no longer visible after the second load.
        assertNull("the error page still covers the rooms", ScreenWaits.shown(screen, "重试"));
        assertNotNull("the room's button", ScreenWaits.find(screen, "进入自习室"));
    }
}
