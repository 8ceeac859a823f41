package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.thumbsup.ThumbsUpDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * More of the room's own parts in a full-body live room opened as the app opens it: the teacher's
 * thumbs-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPartsMoreRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teachersThumbsUpShowsTheOverlay() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"10112\",\"interactId\":\"p1\",\"showType\":3,\"text\":\"{stuName}真棒\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ThumbsUpDriver.class.getName()) instanceof ThumbsUpDriver));
        assertTrue("no thumbs-up", waitFor(() -> {
            TextView tip = room.findViewById(R.id.live_business_thumbsup_text);
            return tip != null && tip.isShown() && tip.getText().toString().endsWith("真棒");
        }));
    }
}
