/*
 * Follows the recite module through three pages. A link carrying a course id opens the collection
 * list; tapping the served collection opens its poem list, and tapping the poem opens the detail
 * page with the poem's text. The server rule answers each page from one of three JSON files
 * written under the same folder. Each step sets up the next page from the intent that the previous
 * tap started.
 */
package com.evrirex.parentsmeeting.modules.chineserecite;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteDetailActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteListActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseRecitePoemListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/**
 * The recite link opens the grade's poem collections; a collection opens its poems, a poem its text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReciteTest {

    /**
     * Gives each test a fresh temporary folder that the test fills with answers.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void collectionThenPoemShowsThePoemServed() throws Exception {
        String dir = "icenter/App/ReciteRead/ReciteRead/";
        // taskSet, taskList and taskInfo answer the collection list, the poem list and the detail
        // page, in that order.
        server.write(dir + "taskSet.json", "{\"setinfo\":[{\"id\":\"s1\",\"name\":\"唐诗精选\",\"desc\":\"春天的诗\",\"read\":1,\"total\":3}]}");
        server.write(dir + "taskList.json", "{\"taskList\":[{\"id\":\"p7\",\"name\":\"春晓\",\"author\":\"孟浩然\",\"dynasty\":\"唐\",\"rhesis\":\"春眠不觉晓\",\"score\":\"\",\"islock\":0}]}");
        server.write(dir + "taskInfo.json", "{\"id\":\"p7\",\"name\":\"春晓\",\"author\":\"孟浩然\",\"dynasty\":\"唐\",\"content\":\"春眠不觉晓，处处闻啼鸟。\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=chineserecite&d=" + URLEncoder.encode("{\"p\":{\"courseId\":\"11\"}}", "UTF-8"));
        Activity list = Robolectric.buildActivity(ChineseReciteListActivity.class, next(ChineseReciteListActivity.class)).setup().get();
        // The tap goes to the whole row rather than the text view, as the list's row click is
        // expected to open the next page.
        row(ScreenWaits.wait(list, "唐诗精选")).performClick();
        Activity poems = Robolectric.buildActivity(ChineseRecitePoemListActivity.class, next(ChineseRecitePoemListActivity.class)).setup().get();
        row(ScreenWaits.wait(poems, "春晓")).performClick();
        Activity detail = Robolectric.buildActivity(ChineseReciteDetailActivity.class, next(ChineseReciteDetailActivity.class)).setup().get();
        // The request log is the failure message, so a missing poem shows which requests were
        // made.
        assertNotNull(server.getRequests().toString(), ScreenWaits.wait(detail, "春眠不觉晓，处处闻啼鸟。"));
    }

    private static View row(View view) {
        // Stops at the direct child of a RecyclerView, which is the row's item view; this assumes
        // the text sits inside a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
