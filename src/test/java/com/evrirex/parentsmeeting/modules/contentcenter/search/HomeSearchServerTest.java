/*
 * Robolectric test that goes from the home tab's search bar to a search for a hot word, against
 * the content data server. It waits for the home request, clicks the search bar, and builds each
 * activity the click chain starts, in turn, until none is left. The last one built must be the
 * search page. It then waits for the hot-word request and for the tag list to fill, taps the only
 * tag, and checks that the result request carries its keyword.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's search bar opens the search page (through the mall's search route), which asks the
 * hot words (/search/hotlist); a tap on a hot word sends it to /search/result (stubs/appserver/data/content).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Before
    public void setUp() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
    }

    private void waitFor(String path) throws Exception {
        // Polls up to 100 times, each time sleeping 50 ms of real time and advancing the looper by
        // 100 ms. It returns quietly on timeout, so callers assert afterward.
        for (int i = 0; i < 100 && !server.getRequests().toString().contains(path); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void searchBarOpensSearchAndSendsTheWord() throws Exception {
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        waitFor("/app/home/index");
        home.findViewById(R.id.constraint_home_search_word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity current = home;
        Intent next;
        // Intents are popped and built until none remain, since a page built here may itself start
        // the next one. current ends as the last page built.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(current), current instanceof SearchIndexActivity);
        waitFor("/search/hotlist");
        assertTrue(server.getRequests().toString().contains("/search/hotlist"));
        // the hot word the answer names ("大家都在搜") shows as a tag; a tap on it searches it
        ViewGroup hotWords = current.findViewById(R.id.tlv_course_search_index_search_discover_list);
        // Waits, up to 100 rounds, until the tag list has at least one child.
        for (int i = 0; i < 100 && hotWords.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the filled lists laid out
        // Exactly one tag must exist and be at least partly visible before it is clicked.
        assertTrue("no hot word on the screen", hotWords.getChildCount() == 1
                && hotWords.getChildAt(0).getGlobalVisibleRect(new Rect()));
        hotWords.getChildAt(0).performClick();
        waitFor("/search/result");
        // The result request must carry the tag's word in a keyword field, percent-encoded as
        // UTF-8.
        assertTrue(server.getRequests().toString().contains("keyword=%E5%88%86%E6%95%B0"));
    }
}
