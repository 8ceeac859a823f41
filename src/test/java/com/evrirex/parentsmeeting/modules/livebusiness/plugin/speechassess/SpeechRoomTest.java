package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aispeecheval.AiSpeechEvalDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.driver.SpeechAssessDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Speaking in a full-body live room opened as the app does: the room's public config creates the speech
 * engine picker on entering; the teacher's read-aloud question
 * ("slide_voice") makes the room create the assessment driver its config names, which asks the courseware
 * URL of module 112 for the page and shows the sentence to read.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":112,\"properties\":{\"subjectName\":\"english\","
                + "\"getCourseWare\":\"https://api.school-a.example/v1/courseware/page\","
                + "\"speechSubmit\":\"https://api.school-a.example/v1/speech/submit\"}}]}");
        write("v1/courseware/page.json", "{\"pageList\":[{\"speechContent\":\"Good morning, teacher.\"}]}");
    }

    @Test
    public void teachersReadAloudQuestionShowsTheSentence() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"slide_voice\",\"slide_voice\":{\"pub\":true,\"from\":\"t\",\"interactId\":\"sa1\","
                + "\"coursewareId\":11,\"packageId\":12,\"pageIds\":\"13\",\"time\":30}}", 2);

        LiveController controller = controllerOf(room);
        // the engine picker of the public config came with the room
        assertTrue(controller.getActivePluginMap().get(AiSpeechEvalDriver.class.getName()) instanceof AiSpeechEvalDriver);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(SpeechAssessDriver.class.getName()) instanceof SpeechAssessDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("Good morning, teacher.")));
    }
}
