package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room as the app opens it (enter and initModule from the stand-in server) logs in to the stand-in
 * chat server and joins its room; a teacher's message reaches the plugin the room's config names for its
 * ircType, and that plugin's answer through the room's chat reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest extends LiveRoomTestSupport {

    /** Stands in for the plugin the config names (its class is not in the build yet) and answers in the room. */
    public static class Recorder extends BaseLivePluginDriver {
        final List<String> received = new ArrayList<>();

        public Recorder(ILiveRoomProvider provider, Bundle initData) {
            super(provider, initData);
        }

        @Override
        public void onMessage(String key, String data) {
            received.add(key + " " + data);
            mLiveRoomProvider.getIrcControllerProvider().sendMessage("{\"type\":\"130\",\"msg\":\"seen " + key + "\"}");
        }

        @Override
        public void onDestroy() {
        }
    }

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teacherMessageReachesItsPluginAndThePluginAnswers() throws Exception {
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        String plugin = controller.getIrcTypeMap().get("10133").get(0).getClassName();
        Bundle initData = new Bundle();
        initData.putSerializable("pluginConfData", controller.getPluginConfDataMap().get(plugin));
        Recorder recorder = new Recorder(controller, initData);
        controller.getActivePluginMap().put(plugin, recorder);
        teacher.say("room1", "{\"type\":\"10133\",\"notice\":\"class starts\"}", 1);

        assertTrue(recorder.received.toString(), waitFor(() -> recorder.received.size() == 1
                && recorder.received.get(0).startsWith("10133 ") && recorder.received.get(0).contains("\"local_sender\":\"t_teacher\"")));
        assertTrue(chat.getRelayed().toString(), waitFor(() -> chat.getRelayed().toString()
                .contains("room s_1001 -> room1 {\"type\":\"130\",\"msg\":\"seen 10133\"}")));
    }
}
