package com.evrirex.parentsmeeting.modules.livebusiness.plugin.question;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.driver.BigQuestionLiveDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.question.pregetcourseware.QuestionPreGetCoursewareDriver;

import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Question parts of a full-body live room in class, opened as the app opens it, on the teacher's messages and the
 * stand-in app server's module data.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPartsRoomTest extends LiveRoomTestSupport {

    /** The teacher publishes a big question (slide_bigtest): module 110's getCourseWare is asked and its answer board shows. */
    @Test
    public void bigQuestionShowsItsAnswerBoard() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":110,\"properties\":{"
                + "\"getCourseWare\":\"https://api.school-a.example/v1/student/bigtest/get\","
                + "\"submitCourseWareV2\":\"https://api.school-a.example/v1/student/bigtest/submitV2\"}}]}");
        write("v1/student/bigtest/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":7,\"interactList\":[{\"id\":5,"
                + "\"answerType\":2,\"choiceType\":1,\"num\":2}]}]}");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("110") != null));

        teacher.say("room1", "{\"type\":\"slide_bigtest\",\"slide_bigtest\":{\"pub\":true,\"interactId\":\"b1\","
                + "\"packageId\":4,\"pageIds\":\"7\",\"coursewareId\":3,\"dotId\":5}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(BigQuestionLiveDriver.class.getName()) instanceof BigQuestionLiveDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/student/bigtest/get")));
        View decor = room.getWindow().getDecorView();
        QuestionNativeAnswerView board = waitForValue(() -> find(decor, QuestionNativeAnswerView.class));
        assertTrue("no answer board", board != null);
        RecyclerView options = find(board, RecyclerView.class);
        // the video region has no size under the test's window: lay the option row out where it is
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 600, 200);
        options.getChildAt(1).performClick();
        button(board, "提交").performClick();

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/bigtest/submitV2") && request.toString().contains("\\\"1\\\":\\\"B\\\""))));
    }

    /** Module 98 turns courseware pre-fetching on: the room's pre-get driver asks its courseware and test lists for the plan. */
    @Test
    public void preGetCoursewareAsksThePlansCourseware() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":98,\"properties\":{\"preGetCourseware\":\"1\","
                + "\"GetCoursewareUrl\":\"https://api.school-a.example/v1/student/plan/courseware/get\","
                + "\"GetTest\":\"https://api.school-a.example/v1/student/plan/test/get\"}}]}");
        write("v1/student/plan/courseware/get.json", "{\"planId\":\"9001\",\"coursewareId\":\"3\",\"packageList\":[]}");
        write("v1/student/plan/test/get.json", "{\"planId\":\"9001\",\"list\":[]}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(QuestionPreGetCoursewareDriver.class.getName()) instanceof QuestionPreGetCoursewareDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/plan/courseware/get") && request.toString().contains("\"planId\":9001"))
                && app.getRequests().toString().contains("/v1/student/plan/test/get")));
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
