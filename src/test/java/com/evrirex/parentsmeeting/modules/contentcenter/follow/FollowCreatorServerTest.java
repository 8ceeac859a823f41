/*
 * Robolectric test that goes from the follow list to a creator's page against the content data
 * server. It opens the follow-list link, builds the list activity from the opened intent, lays out
 * the list and checks the first row's name. It then clears the fast-click guard's stored time and
 * clicks that row. The creator activity is built from the intent the click opened, and the main
 * looper is pumped until the feed request is logged. That single log snapshot must hold the header
 * call, creatorId=501 and the feed call.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorDetailNewActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.FollowListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow-list link (xrsApp?m=contentcenter/myAttentionList) shows the served creators
 * (/Follow/Follow/lists); a row opens the creator's page, which asks its header
 * (/Creator/Header/getHeaderInfo) and, having a dynamics tab, its dynamics (/Creator/Feed/getFeedList).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCreatorServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Test
    public void followLinkListsCreatorsAndARowOpensTheCreatorPage() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=contentcenter/myAttentionList");

        FollowListActivity follow = Robolectric.buildActivity(FollowListActivity.class, ScreenWaits.opened(FollowListActivity.class)).setup().get();
        RecyclerView list = follow.findViewById(R.id.rv_follow_list);
        // The list is laid out so getChildAt(0) returns a real row, which is read and then
        // clicked.
        ScreenWaits.laidOut(list);
        View row = list.getChildAt(0);
        assertEquals("\u738b\u8001\u5e08", ((TextView) row.findViewById(R.id.tv_item_follow_name)).getText().toString());
        // the app's fast-click guard keeps the click time of an earlier test, whose clock ran further
        java.lang.reflect.Field last = InterceptFastClickSingleton.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        // Set through reflection, since the field is private. Zero places the last click far
        // behind the current clock, so the row click below is not dropped as a repeat.
        last.set(InterceptFastClickSingleton.getInstance(), 0L);
        row.performClick();
        idle();

        // Only setup is needed, because the page's own lifecycle sends the requests checked below;
        // the activity object itself is never inspected.
        Robolectric.buildActivity(CreatorDetailNewActivity.class, ScreenWaits.opened(CreatorDetailNewActivity.class)).setup();
        // Stops on the feed path only. The header call and the creator id are checked from the
        // same snapshot taken after the loop.
        for (int i = 0; i < 100 && !server.getRequests().toString().contains("/Creator/Feed/getFeedList"); i++) {
            idle();
        }
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("/Creator/Header/getHeaderInfo"));
        // The id only has to appear somewhere in the log; the check does not tie it to a
        // particular request.
        assertTrue(requests, requests.contains("creatorId=501"));
        assertTrue(requests, requests.contains("/Creator/Feed/getFeedList"));
    }
}
