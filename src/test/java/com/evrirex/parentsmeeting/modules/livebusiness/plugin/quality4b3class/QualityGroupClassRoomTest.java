package com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.driver.GroupClassNewModQualityDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.pager.GroupQualityNewModClassRTCPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new-mode quality live room (pattern 38, opened in the quality room as the dispatcher does) in class:
 * the room creates the new-mode group class frame its config names at enter (module 915), which shows
 * the class's video frame.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityGroupClassRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void inClassTheQualityGroupFrameShows() throws Exception {
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(GroupClassNewModQualityDriver.class.getName()) instanceof GroupClassNewModQualityDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no frame", waitFor(() -> find(decor, GroupQualityNewModClassRTCPager.class) != null));
    }
}
