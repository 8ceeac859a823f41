package com.evrirex.parentsmeeting.modules.contentcenter.follow;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.framework.utils.InterceptFastClickSingleton;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.activity.CreatorDetailNewActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.activity.FollowListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/**
 * The follow-list link (xrsApp?m=contentcenter/myAttentionList) shows the served creators
 * (/Follow/Follow/lists); a row opens the creator's page, which asks its header
 * (/Creator/Header/getHeaderInfo) and, having a dynamics tab, its dynamics (/Creator/Feed/getFeedList).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCreatorServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/content").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    private static Intent started(Class<?> page) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (page.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        assertNotNull(page.getName() + " was not opened", found);
        return found;
    }

    @Test
    public void followLinkListsCreatorsAndARowOpensTheCreatorPage() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=contentcenter/myAttentionList"));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();

        FollowListActivity follow = Robolectric.buildActivity(FollowListActivity.class, started(FollowListActivity.class)).setup().get();
        RecyclerView list = follow.findViewById(R.id.rv_follow_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getChildAt(0);
        assertEquals("\u738b\u8001\u5e08", ((TextView) row.findViewById(R.id.tv_item_follow_name)).getText().toString());
        // the app's fast-click guard keeps the click time of an earlier test, whose clock ran further
        java.lang.reflect.Field last = InterceptFastClickSingleton.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        last.set(InterceptFastClickSingleton.getInstance(), 0L);
        row.performClick();
        idle();

        Robolectric.buildActivity(CreatorDetailNewActivity.class, started(CreatorDetailNewActivity.class)).setup();
        for (int i = 0; i < 100 && !server.getRequests().toString().contains("/Creator/Feed/getFeedList"); i++) {
            idle();
        }
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("/Creator/Header/getHeaderInfo"));
        assertTrue(requests, requests.contains("creatorId=501"));
        assertTrue(requests, requests.contains("/Creator/Feed/getFeedList"));
    }
}
