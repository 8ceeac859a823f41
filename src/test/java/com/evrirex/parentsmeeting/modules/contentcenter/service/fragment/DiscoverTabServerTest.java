package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.parentsmeeting.module.business.TabBll;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The server's tab list adds the discover tab: one start fetches and caches /app/home/tabs, the next
 * builds the bar from it, and the discover tab opens the community feed.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabServerTest {

    private static final String TABS = "{\"online\":false,\"list\":["
            + "{\"itemId\":0,\"itemType\":0,\"tabName\":\"首页\"},"
            + "{\"itemId\":1,\"itemType\":0,\"tabName\":\"发现\"},"
            + "{\"itemId\":2,\"itemType\":0,\"tabName\":\"学习\"},"
            + "{\"itemId\":3,\"itemType\":0,\"tabName\":\"我的\"}]}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        server.write("app/home/tabs.json", TABS);
        // the grade page's choice: grade and province
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
    }

    @After
    public void forgetTheTabs() throws Exception {
        // the next test starts as a fresh install: no cached tab list, no tab list in memory
        ShareDataManager.getInstance().put("sp_home_tab_cache", "", 2);
        Field instance = TabBll.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void serverTabListBringsTheDiscoverTab() throws Exception {
        // first start: the list is fetched and cached
        TabBll.getInstance().initTabData();
        for (int i = 0; i < 100 && ShareDataManager.getInstance().getString("sp_home_tab_cache", "", 2).isEmpty(); i++) {
            Thread.sleep(50);
            runPosted();
        }
        // next start: LaunchActivity reads the cache before home builds its bar
        TabBll.getInstance().initTabData();

        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        runPosted();
        ViewGroup bar = home.findViewById(home.getResources().getIdentifier("ll_home_bottom", "id", "com.evrirex.parentsmeeting"));
        assertEquals(4, bar.getChildCount());
        View discover = bar.getChildAt(1);
        assertEquals(1, ((IBaseBottomItem) discover).getEntity().getKey());
        discover.performClick();
        runPosted();
        Fragment shown = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                shown = fragment;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof ServiceFragment);
    }
}
