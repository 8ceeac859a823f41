/*
 * Drives the English word paper and the objective homework pages with canned server responses.
 * Link or study-center entries start the answer pages, which the tests build from the started
 * intents. The tests then wait for served text and search the recorded requests for the parameters
 * they expect. One test reopens a word paper after a blank was typed into and erased, and taps the
 * blank again through tapBlank. That helper finds the blank's ReplaceSpan, taps its screen
 * position and returns the answer box. Another test rebinds a SelectOptionAdapter row to check
 * that its mark tint is cleared.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.MyAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.SelectOptionAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.fillblank.ReplaceSpan;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The English-word test link (a lesson's word dictation paper) opens the answer page, which asks for the
 * paper and shows its questions; the study center's objective homework opens the homework module's
 * answer page, which asks for the homework's questions and shows them, and leads on to "my answers".
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishWordTestTest {

    /**
     * Serves the canned paper and homework JSON and records every request.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheServedWordPaper() throws Exception {
        // The word paper wraps testArr and testLists in missionPaperInfo, and its text content is
        // Base64.
        server.write("libarts/App/Word/getWordPaperInfo.json", "{\"missionPaperInfo\":{\"testArr\":[\"t1\"],\"testLists\":{\"t1\":"
                + "{\"id\":\"1\",\"test_id\":\"t1\",\"type\":2,\"stem\":[{\"type\":\"text\",\"content\":\"6Iu55p6c\"}],"
                + "\"answer\":[{\"type\":\"text\",\"content\":\"QQ==\"}],\"option\":[],\"material_id\":\"0\"}}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // mid 777 from the link must reach the request as missionPaperId.
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishword&d=" + URLEncoder.encode("{\"p\":{\"courseId\":\"11\","
                + "\"originPlanId\":\"22\",\"stuCouId\":\"33\",\"planName\":\"Unit 1 单词默写\",\"mid\":\"777\"}}", "UTF-8"));
        Activity paper = Robolectric.buildActivity(EnglishWordTestAnswerActivity.class, next(EnglishWordTestAnswerActivity.class)).setup().get();
        // "1/1" is the question counter for the single id in testArr.
        ScreenWaits.wait(paper, "1/1");
        // the stem's content is Base64, as the paper's parser reads it
        ScreenWaits.wait(paper, "苹果");
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("missionPaperId=777"));
    }

    @Test
    public void objectiveHomeworkOpensTheServedQuestionsAndAnExpiredOneSaysSo() throws Exception {
        // The homework response has testArr and testLists at the top level, with plain text
        // content.
        server.write("quize/stuhomework/objecttestinfo.json", "{\"testArr\":[\"h1\"],\"testLists\":{\"h1\":"
                + "{\"id\":\"1\",\"test_id\":\"h1\",\"type\":2,\"stem\":[{\"type\":\"text\",\"content\":\"1+1=?\"}],"
                + "\"answer\":[{\"type\":\"text\",\"content\":\"B\"}],\"option\":[],\"material_id\":\"0\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With objective 1 the entry opens the answer page; the second call passes objective 0.
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0, new JSONObject("{\"objective\":1}"));
        Activity paper = Robolectric.buildActivity(HomeWorkPaperTestAnswerActivity.class, next(HomeWorkPaperTestAnswerActivity.class)).setup().get();
        // Waits for the 我的作答 entry, which shows the questions are loaded.
        ScreenWaits.wait(paper, "我的作答");
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("courseId=9301"));
        // The toast clock is reset before the second entry, whose toast this test reads.
        ScreenWaits.resetToastClock();
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0, new JSONObject("{\"objective\":0}"));
        // the app's toast shows its text in its own view
        assertNotNull(ScreenWaits.find(ShadowToast.getLatestToast().getView(), "作业已过期"));
    }

    @Test
    public void objectiveHomeworkAsksForTheHomeworkItIsHanded() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // homeworkName must show on the page, and homeworkID must go out as homeworkId.
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0,
                new JSONObject("{\"objective\":1,\"homeworkID\":\"h7\",\"homeworkName\":\"第7讲 巩固\"}"));
        Activity paper = Robolectric.buildActivity(HomeWorkPaperTestAnswerActivity.class, next(HomeWorkPaperTestAnswerActivity.class)).setup().get();
        ScreenWaits.wait(paper, "第7讲 巩固");
        // The request to the homework endpoint must carry homeworkId=h7.
        assertTrue(server.getRequests().toString(), server.awaited("/quize/stuhomework/objecttestinfo", "homeworkId=h7"));
    }

    @Test
    public void myAnswersStillListTheAnswersAfterThePhoneTurns() throws Exception {
        server.write("quize/stuhomework/objecttestinfo.json", "{\"testArr\":[\"h1\"],\"testLists\":{\"h1\":"
                + "{\"id\":\"1\",\"test_id\":\"h1\",\"type\":2,\"stem\":[{\"type\":\"text\",\"content\":\"1+1=?\"}],"
                + "\"answer\":[{\"type\":\"text\",\"content\":\"B\"}],\"option\":[],\"material_id\":\"0\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0,
                new JSONObject("{\"objective\":1,\"homeworkID\":\"h8\",\"homeworkName\":\"第8讲 巩固\"}"));
        Activity paper = Robolectric.buildActivity(HomeWorkPaperTestAnswerActivity.class, next(HomeWorkPaperTestAnswerActivity.class)).setup().get();
        // wait returns the view showing the text, so it can be clicked to open "my answers".
        ScreenWaits.wait(paper, "我的作答").performClick();
        ActivityController<MyAnswerActivity> answers = Robolectric.buildActivity(MyAnswerActivity.class, next(MyAnswerActivity.class)).setup();
        // One question in testArr gives one answer row.
        assertEquals(1, ((RecyclerView) answers.get().findViewById(R.id.autolist_activity_my_answer)).getAdapter().getItemCount());
        // the phone turns: the system makes the page again from its saved state
        answers.recreate();
        // Runs the work the recreated page posted before its list is read.
        ScreenWaits.runPosted();
        assertEquals("the answers were lost", 1,
                ((RecyclerView) answers.get().findViewById(R.id.autolist_activity_my_answer)).getAdapter().getItemCount());
        // Takes the page through its full teardown, so it does not linger past this test.
        answers.pause().stop().destroy();
    }

    @Test
    public void aHalfTypedFillWordStaysAnswerableWhenThePaperIsOpenedAgain() throws Exception {
        // "I eat an ___ and a ___." with two blanks (the text pieces are Base64, as the parser reads them)
        server.write("libarts/App/Word/getWordPaperInfo.json", "{\"missionPaperInfo\":{\"testArr\":[\"t1\"],\"testLists\":{\"t1\":"
                + "{\"id\":\"1\",\"test_id\":\"t1\",\"type\":1,\"option_num\":2,\"stem\":[{\"type\":\"text\",\"content\":\"SSBlYXQgYW4g\"},"
                + "{\"type\":\"blank\",\"content\":\"1\"},{\"type\":\"text\",\"content\":\"IGFuZCBhIA==\"},{\"type\":\"blank\",\"content\":\"2\"},"
                + "{\"type\":\"text\",\"content\":\"Lg==\"}],\"answer\":[{\"type\":\"text\",\"content\":\"YXBwbGU=\"},"
                + "{\"type\":\"text\",\"content\":\"cGVhcg==\"}],\"option\":[],\"material_id\":\"0\"}}}}");
        // A bare Activity is the caller for the link.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishword&d=" + URLEncoder.encode("{\"p\":{\"courseId\":\"11\","
                + "\"originPlanId\":\"22\",\"stuCouId\":\"33\",\"planName\":\"Unit 1 单词默写\",\"mid\":\"778\"}}", "UTF-8"));
        // The same intent opens the paper twice, so both openings load mid 778.
        Intent intent = next(EnglishWordTestAnswerActivity.class);
        // the learner fills the first blank, types into the second and erases it again, then leaves the paper
        ActivityController<EnglishWordTestAnswerActivity> first = Robolectric.buildActivity(EnglishWordTestAnswerActivity.class, intent).setup();
        ScreenWaits.wait(first.get(), "1/1");
        // tapBlank returns the shared answer box, which is reused for the second blank.
        EditText box = tapBlank(first.get(), 0);
        box.setText("apple");
        tapBlank(first.get(), 1);
        // Typing and then erasing leaves the second blank empty but touched.
        box.setText("p");
        box.setText("");
        // Leaves the paper fully, so the second opening starts a new page.
        first.pause().stop().destroy();
        // opened again, the second blank still takes an answer
        Activity again = Robolectric.buildActivity(EnglishWordTestAnswerActivity.class, intent).setup().get();
        ScreenWaits.wait(again, "1/1");
        // The empty second blank must still open the answer box when tapped.
        assertTrue("tapping the empty blank opens no answer box: the question is locked", tapBlank(again, 1).isShown());
    }

    @Test
    public void anUnchosenOptionInTheRowOfAMarkedChoiceLosesTheMarkTint() throws Exception {
        // The adapter is built directly, with three one-part text options of type 1.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionEntity question = new QuestionEntity();
        List<List<MutuallyTextEntity>> options = new ArrayList<>();
        for (String text : new String[]{"2", "3", "4"}) {
            MutuallyTextEntity option = new MutuallyTextEntity();
            option.setType(1);
            option.setText(text);
            List<MutuallyTextEntity> parts = new ArrayList<>();
            parts.add(option);
            options.add(parts);
        }
        question.setOptions(options);
        // a checked paper: the learner chose A, which is right
        question.setUserAnswer(Collections.singletonList("A"));
        question.setEnableEdit(false);
        question.setAnalysisVisible(true);
        // "A" is passed as the right answer; the click listener does nothing.
        SelectOptionAdapter adapter = new SelectOptionAdapter(page, question, "A", (flag, item, position) -> { });
        // Creates one row with a FrameLayout as its parent and view type 0.
        SelectOptionAdapter.QuestionItemOptionHolder row = adapter.createViewHolder(new FrameLayout(page), 0);
        adapter.bindViewHolder(row, 0);
        // the row is used again for option B, which was not chosen
        adapter.bindViewHolder(row, 1);
        // The cast needs a ColorDrawable background; a transparent color means the tint from
        // option A was cleared.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row.tvContent.getBackground()).getColor());
    }

    /** Taps the blank (by its number from 0) in the shown question text; the page's answer box. */
    private static EditText tapBlank(Activity page, int blank) throws InterruptedException {
        // Finds the question text by its shown text, in which each blank appears as spaces.
        TextView text = (TextView) ScreenWaits.visible(page.getWindow().getDecorView(), "I eat an   and a  .");
        assertNotNull("the question text", text);
        Spanned spanned = (Spanned) text.getText();
        int start = -1;
        // start is the offset of the ReplaceSpan whose id equals blank; it stays -1 if none
        // matches, and the last match wins.
        for (ReplaceSpan span : spanned.getSpans(0, spanned.length(), ReplaceSpan.class)) {
            start = span.id == blank ? spanned.getSpanStart(span) : start;
        }
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(start);
        // Taps 2 px right of the span's start, inside the blank, at the middle of its line. Both
        // coordinates include the view's padding.
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 2;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the page react to the tap before the answer box is read.
        ScreenWaits.idle();
        // The answer box is the second child of the question text's parent.
        return (EditText) ((ViewGroup) text.getParent()).getChildAt(1);
    }
}
