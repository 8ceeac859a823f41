/*
 * Robolectric tests of search results against the content data server. Both tests start
 * SearchIndexActivity, search a fixed word, wait until the merged result list has an adapter, and
 * lay it out with layout. The first finds the more card by view type, clicks a fresh card made by
 * the list's adapter, and builds the course-list page from the started intent. It then waits first
 * for the courses request and then for a served course title on that page. The second checks that
 * a served course shows its price.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.SearchResultMoreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A search shows the served courses (/search/result) with the "more" card, which opens the full
 * course list (/contentcenter/searchResultList/xrsmodule) asking /search/courses for the same word.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultMoreServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    /**
     * Width is exactly 1080 and height unspecified, so the list measures to its content and rows
     * are not cut off by a screen-sized height; texts can then read them all.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    @Test
    public void resultsShowCoursesAndMoreOpensTheCourseList() throws Exception {
        SearchIndexActivity search = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        search.search("\u5206\u6570");
        View root = search.getWindow().getDecorView();
        RecyclerView list = null;
        // The list is looked up again each round until it exists and has an adapter, giving up
        // after 100 rounds of 50 ms sleep plus 100 ms of looper time.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            list = root.findViewById(R.id.recyclerView_search_result_merge);
        }
        layout(list);
        assertTrue(texts(list), texts(list).contains("\u5206\u6570\u4e13\u9879\u63d0\u5347\u8bfe"));
        // the "more" card (type 3) follows the courses; the card the list's own adapter makes for it
        int more = -1;
        // The last position of view type 3 is kept; -1 fails the assertion below.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 3) {
                more = i;
            }
        }
        assertTrue("no more card", more >= 0);
        // The holder is created but not bound, and its click alone must start the course-list
        // page, read next from the application's started activities.
        list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(more)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchResultMoreActivity.class.getName(), next.getComponent().getClassName());

        SearchResultMoreActivity page = Robolectric.buildActivity(SearchResultMoreActivity.class, next).setup().get();
        // Waits for the request first; the loop below then waits for its answer on the page.
        for (int i = 0; i < 100 && !server.getRequests().toString().contains("/search/courses"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View shown = page.findViewById(R.id.search_result_more_data_result);
        // the request is seen before its answer reaches the page
        for (int i = 0; i < 100 && !texts(shown).contains("\u5206\u6570\u4e58\u9664\u6cd5"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Laid out again each round so rows from a newly arrived answer become children that
            // texts can read.
            layout(shown);
        }
        assertTrue(texts(shown), texts(shown).contains("\u5206\u6570\u4e58\u9664\u6cd5"));
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("/search/courses"));
    }

    @Test
    public void servedCourseWithoutPromotionShowsItsPrice() throws Exception {
        // Same search and wait as the first test; only the price check differs.
        SearchIndexActivity search = Robolectric.buildActivity(SearchIndexActivity.class).setup().get();
        search.search("\u5206\u6570");
        View root = search.getWindow().getDecorView();
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            list = root.findViewById(R.id.recyclerView_search_result_merge);
        }
        layout(list);
        assertTrue(texts(list), texts(list).contains("\u5206\u6570\u4e13\u9879\u63d0\u5347\u8bfe"));
        // result.json's courses have a price and no promotion: the card shows the regular price row
        assertNotNull("price of the served course not shown: " + texts(list), ScreenWaits.visible(list, "\u00a599"));
    }
}
