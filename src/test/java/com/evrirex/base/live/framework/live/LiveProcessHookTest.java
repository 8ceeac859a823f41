package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The live-process hooks the manifest's "liveprocess" meta-data names run in a quality room (pattern 32,
 * src/test/resources/liveserver/quality): the teacher's "mode" message is turned into "beforeMode", which the
 * room's mode converter passes on as "mode", so the room goes from class to training as the teacher says.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProcessHookTest extends LiveRoomTestSupport {

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/quality").getAbsoluteFile();
    }

    @Test
    public void qualityRoomTakesTheTeachersModeThroughTheConverter() throws Exception {
        QualityLiveActivity room = open(QualityLiveActivity.class, "{\"planId\":\"2001\",\"stuCouId\":\"3001\",\"bizId\":3,\"pattern\":\"32\"}");
        LiveController controller = controllerOf(room);
        assertEquals("beforeMode", controller.getIrcConverterMap().get("mode"));
        assertEquals("in-class", controller.getDataStorage().getRoomData().getMode());

        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);

        assertTrue(String.valueOf(controller.getDataStorage().getRoomData().getMode()),
                waitFor(() -> "in-training".equals(controller.getDataStorage().getRoomData().getMode())));
    }
}
