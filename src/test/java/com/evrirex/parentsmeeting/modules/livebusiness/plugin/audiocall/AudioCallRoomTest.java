package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.liveframework.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui.AudioCallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The teacher opens a raise-hand audio call (link_mic_notice, status 1) in a full-body live room
 * opened as the app opens it: the room creates the audio call driver its config names, which shows
 * the call panel with its raise-hand button; the teacher's count of hands and mics (status 3)
 * shows on the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCallRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", ENTER);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    @Test
    public void teacherOpensAudioCallAndThePanelShows() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"link_mic_notice\",\"status\":1,\"from\":\"t\",\"interactId\":\"i1\",\"linkType\":2}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(AudioCallDriver.class.getName()) instanceof AudioCallDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no call panel", waitFor(() -> find(decor, AudioCallView.class) != null));
        AudioCallView panel = find(decor, AudioCallView.class);
        TextView raise = panel.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_audio_call_raise);
        assertTrue("raise button hidden", raise.getVisibility() == View.VISIBLE);

        teacher.say("room1", "{\"type\":\"link_mic_notice\",\"status\":3,\"from\":\"t\",\"interactId\":\"i1\",\"linkType\":2,"
                + "\"handNum\":5,\"linkNum\":1}", 2);
        TextView count = panel.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_audio_call_raise_num);
        assertTrue(String.valueOf(count.getText()), waitFor(() -> "举手 5 人 · 连麦 1 人".contentEquals(count.getText())));
    }

    /**
     * A notice of the training room (from "f"), which this room drops, leaves the call's
     * interaction id: the student's give-up notice to the teacher still names the open call.
     */
    @Test
    public void droppedTrainingRoomNoticeKeepsTheCallsInteractId() throws Exception {
        LiveActivity<?> room = open();
        teacher.say("room1", "{\"type\":\"link_mic_notice\",\"status\":1,\"from\":\"t\",\"interactId\":\"i1\",\"linkType\":2}", 2);
        View decor = room.getWindow().getDecorView();
        AudioCallView panel = waitForValue(() -> find(decor, AudioCallView.class));
        assertTrue("no call panel", panel != null);

        teacher.say("room1", "{\"type\":\"link_mic_notice\",\"status\":3,\"from\":\"f\",\"interactId\":\"i2\",\"linkType\":2,"
                + "\"handNum\":9,\"linkNum\":9}", 2);
        // the call's topic comes after it; once its classmate is listed, the dropped notice has been handled
        teacher.say("room1", "{\"type\":\"link_mic\",\"link_mic\":{\"open\":true,\"from\":\"t\",\"interactId\":\"i1\","
                + "\"linkType\":2,\"data\":[{\"id\":2002,\"name\":\"小红\"}]}}", 2);
        RecyclerView users = panel.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.rv_audio_call_users);
        assertTrue("classmate not listed", waitFor(() -> users.getAdapter().getItemCount() == 1));

        ((AudioCallDriver) controllerOf(room).getActivePluginMap().get(AudioCallDriver.class.getName())).giveUpMicro("t", 7);
        String sent = waitForValue(() -> teacher.received().stream().map(frame -> frame.optString("content"))
                .filter(content -> content.contains("\"status\":7")).findFirst().orElse(null));
        assertTrue(teacher.received().toString(), sent != null && sent.contains("\"interactId\":\"i1\""));
    }
}
