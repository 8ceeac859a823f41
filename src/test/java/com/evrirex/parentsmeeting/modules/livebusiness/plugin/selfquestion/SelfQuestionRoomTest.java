package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowChoreographer;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view.ProgressBarView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.AnimationResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.driver.QuestionLiveDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.view.QuestionSelfNativeAnswerView;

import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The self-test question in a full-body live room in class: the teacher's interact_test message opens the question,
 * whose test comes from module 1's suQuestionGetTestInfoURL, and the student's choice goes to suQuestionSubmitURLV2.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfQuestionRoomTest extends LiveRoomTestSupport {

    @Test
    public void publishedQuestionShowsAndTheChosenAnswerIsSubmitted() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1,\"properties\":{"
                + "\"suQuestionGetTestInfoURL\":\"https://api.school-a.example/v1/student/suquestion/test/get\","
                + "\"suQuestionSubmitURLV2\":\"https://api.school-a.example/v1/student/suquestion/submitV2\"}}]}");
        write("v1/student/suquestion/test/get.json", "{\"testId\":\"11\",\"isAnswered\":0,\"testTitle\":\"1+1=?\",\"testType\":1,"
                + "\"testOption\":[\"2\",\"3\"],\"rightAnswer\":{\"0\":\"A\"}}");
        write("v1/student/suquestion/submitV2.json", "{\"gold\":2,\"rightRate\":1,\"panel\":{\"pageStyle\":1,\"isRight\":1,"
                + "\"honour\":[{\"id\":1,\"name\":\"gold\",\"num\":2}]}}");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1"); // a signed-in student
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);

        teacher.say("room1", "{\"type\":\"interact_test\",\"interact_test\":{\"pub\":true,\"interactId\":\"q1\","
                + "\"testIds\":[\"11\"],\"gold\":2,\"time\":60}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(QuestionLiveDriver.class.getName()) instanceof QuestionLiveDriver));
        View decor = room.getWindow().getDecorView();
        QuestionSelfNativeAnswerView board = waitForValue(() -> find(decor, QuestionSelfNativeAnswerView.class));
        assertTrue(app.getRequests().toString(), board != null && texts(board).contains("1+1=?"));
        RecyclerView options = find(board, RecyclerView.class);
        assertTrue("no options", options.getAdapter().getItemCount() == 2);
        // the video region has no size under the test's window: lay the option row out where it is
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 600, 200);
        options.getChildAt(0).performClick();
        // frames come only as time passes, so the result panel's animation doesn't run to its end within one idle
        ShadowChoreographer.setPaused(true);
        find(board, Button.class).performClick();

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/suquestion/submitV2") && request.toString().contains("\"interactionId\":\"q1\"")
                && request.toString().contains("\"0\":\"A\""))));
        // the answer's result panel shows through the room's result view (newresultview)
        assertTrue(controller.getActivePluginMap().keySet().toString(), controller.getActivePluginMap()
                .get(ResultViewDriver.class.getName()) instanceof ResultViewDriver);
        assertTrue("no result view", waitFor(() -> find(decor, AnimationResultView.class) != null));
    }

    /** The self-test question shows its result at once; the room's vote holds its result (pageStyle 5) until the teacher's close. */
    @Test
    public void votesResultPanelShowsWhenTheTeacherClosesTheVote() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":116,\"properties\":{"
                + "\"commitVote\":\"https://api.school-a.example/v1/vote/commit\"}}]}");
        write("v1/vote/commit.json", "{\"gold\":2,\"option\":\"A\",\"panel\":{\"pageStyle\":5,\"isRight\":1,"
                + "\"honour\":[{\"id\":1,\"name\":\"gold\",\"num\":2}]}}");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1"); // a signed-in student
        LiveActivity<?> room = open();
        String options = "\"options\":{\"1\":{\"option\":\"A\"},\"2\":{\"option\":\"B\"}}";

        teacher.say("room1", "{\"type\":\"vote\",\"vote\":{\"interactId\":\"v1\",\"pub\":true," + options + "}}", 2);
        View decor = room.getWindow().getDecorView();
        ProgressBarView optionA = waitForValue(() -> find(decor, ProgressBarView.class));
        assertTrue(texts(decor).toString(), optionA != null);
        optionA.getOptionView().performClick();
        // the vote's answer marks the chosen option; its result panel waits for the teacher's close
        assertTrue(app.getRequests().toString(), waitFor(() -> optionA.getOptionView().isSelected()));
        assertTrue("shown before the close", find(decor, AnimationResultView.class) == null);

        // frames come only as time passes, so the result panel's animation doesn't run to its end within one idle
        ShadowChoreographer.setPaused(true);
        teacher.say("room1", "{\"type\":\"vote\",\"vote\":{\"interactId\":\"v1\",\"pub\":false," + options + "}}", 2);

        assertTrue("no result view", waitFor(() -> find(decor, AnimationResultView.class) != null));
    }
}
