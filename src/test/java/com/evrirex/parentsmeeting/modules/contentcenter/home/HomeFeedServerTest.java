package com.evrirex.parentsmeeting.modules.contentcenter.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab asks /app/home/index (stubs/appserver/data/content) and its list holds the served sections.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Before
    public void setUp() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
    }

    @Test
    public void homeTabShowsTheServedFeed() throws Exception {
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        HomeListAdapter adapter = null;
        for (int i = 0; i < 100 && (adapter == null || adapter.getTemplateEntities().size() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment && fragment.getView() != null) {
                    RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
                    adapter = (HomeListAdapter) list.getAdapter();
                }
            }
        }
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("/app/home/index"));
        boolean content = false;
        boolean quickNavigation = false;
        for (TemplateEntity entity : adapter.getTemplateEntities()) {
            content |= entity.getTemplateId() == 501;
            quickNavigation |= entity.getTemplateId() == 101;
        }
        assertTrue(String.valueOf(adapter.getTemplateEntities()), content && quickNavigation);
    }
}
