/*
 * Drives the Chinese preview module under Robolectric. The per-test server rule answers the
 * preload request from a JSON file the test writes, a router link opens the junior timeline, and
 * tapping the practice row yields the practice page's intent. openPractice holds that shared path:
 * one test stops there, and another goes on to start the practice page on a question list whose
 * analysis has a null entry. A third test works OptionListView directly, with no server and no
 * link.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicValue;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorMainActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorPracticeActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview.OptionListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Chinese preview link opens the junior timeline with the served modules; a practice module opens the
 * practice page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinesePreviewTest {

    /**
     * Before each test the rule creates a fresh temporary folder, starts a server on it and sets
     * the port system property; openPractice writes its answer into that folder.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void timelineShowsTheServedPracticeWhichOpensThePracticePage() throws Exception {
        // An empty question list is enough here: the test checks only, through next, that tapping
        // the row starts JuniorPracticeActivity.
        openPractice("[]");
    }

    @Test
    public void practiceWithAGapInItsAnalysisShowsItsQuestion() throws Exception {
        // The analytic array starts with null, so the page has to build its single question with
        // that gap in the analysis.
        Intent practice = openPractice("[{\"stem\":[{\"type\":\"text\",\"content\":\"题干\"}],"
                + "\"option\":[{\"content\":[{\"type\":\"text\",\"content\":\"甲\"}]}],"
                + "\"analytic\":[null,{\"type\":\"text\",\"content\":\"解析\"}]}]");
        Activity page = Robolectric.buildActivity(JuniorPracticeActivity.class, practice).setup().get();
        // The served list holds one question, so the paper pager must report exactly one page.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.cvp_paper)).getAdapter().getCount());
    }

    /** An option list given a second question measures its options: after short ones in two columns, long ones take one. */
    @Test
    public void optionListGivenLongOptionsAfterShortOnesShowsOneColumn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        OptionListView list = new OptionListView(page);
        // Measuring at an exact 1080 px width first gives the list a width to compare the option
        // texts against when it picks its column count.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.setOptionData(options("甲", "乙"));
        // The global layout listener is dispatched by hand so the column choice runs for the short
        // options; two one-character options should give two spans.
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        String longText = String.join("", Collections.nCopies(1000, "长"));
        // The span count is asserted right after this call, with no layout dispatched, so the
        // second setOptionData must itself drop to one column for texts 1000 characters long.
        list.setOptionData(options(longText, longText));
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    /**
     * Builds one option per text, each with a single text-typed TopicValue as its whole content.
     */
    private static List<QuestionOption> options(String... texts) {
        List<QuestionOption> options = new ArrayList<>();
        for (String text : texts) {
            TopicValue value = new TopicValue();
            value.setType("text");
            value.setContent(text);
            QuestionOption option = new QuestionOption();
            option.setContent(Collections.singletonList(value));
            options.add(option);
        }
        return options;
    }

    /** Serves a practice module with this question list and opens it from the timeline: the practice page's intent. */
    private Intent openPractice(String list) throws Exception {
        // The question list is spliced in as raw text under "list", so a caller must pass a valid
        // JSON array.
        server.write("icenter/App/Preparation/Preparation/PreloadV3.json", "{\"progressV2\":[{\"type\":2,\"title\":\"字词练一练\","
                + "\"tips\":\"共5题\",\"buttonText\":\"去练习\",\"buttonType\":\"10\",\"list\":" + list + "}]}");
        // Granted before any page starts, so permission checks on these find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The d parameter is URL-encoded JSON whose p object carries the page's parameters; m
        // names the module the router opens.
        StartPath.start(from, "xeswangxiao://xrsApp?m=chinesepreview&d="
                + URLEncoder.encode("{\"p\":{\"url\":\"template=2\",\"status\":\"1\"}}", "UTF-8"));
        // next idles the main looper and asserts that the next started activity is
        // JuniorMainActivity; the timeline is then set up from that intent.
        Activity timeline = Robolectric.buildActivity(JuniorMainActivity.class, next(JuniorMainActivity.class)).setup().get();
        // wait polls up to 200 times at 50 ms each, since the row appears only after the server's
        // answer arrives.
        View row = ScreenWaits.wait(timeline, "字词练一练");
        // Climbs from the title text to the first ancestor carrying a tag, taken as the clickable
        // row; the loop relies on some ancestor having one.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Returns the intent so a caller can build the practice page from the same extras.
        return next(JuniorPracticeActivity.class);
    }
}
