package com.evrirex.parentsmeeting.modules.studycenter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * A signed-in user's study tab (stubs/appserver/data/centers): choosing the tab asks the study config,
 * then the course list of the config's default tab (its type "1" sent as couType), which the tab's list holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Before
    public void setUp() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        // the token the account SDK keeps after a login
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @Test
    public void studyTabAsksTheConfigThenTheDefaultTabsCourses() throws Exception {
        HomeV2Activity home = ScreenWaits.homeTab(1);
        AppServer.Request courses = server.waitFor("/icenter-go/App/StudyCenter/MyCourse/stuCourseList", 100);
        assertTrue(server.getRequests().toString(), courses != null && courses.body.contains("couType=1"));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the tab's list holds the served course (the pager lays its page out on the device's first frame)
        StudyCenterFragmentV2 study = (StudyCenterFragmentV2) home.getSupportFragmentManager().getFragments().get(1);
        MyCourseListViewV2 tab = study.getStudyCenterFragmentLogic().getMyCoursePagerAdapter().getCurrentTab();
        assertEquals("数学思维课", tab.getData().getAllCourseInfoList().get(0).getCourseName());
        assertTrue(tab.getRecyclerView().getAdapter().getItemCount() >= 1);
    }

    @Test
    public void pullToRefreshWhoseConfigFailsStopsSpinningOnTheErrorPage() throws Exception {
        // an empty data folder: the study config answers 404
        File empty = Files.createTempDirectory("study-no-config").toFile();
        empty.deleteOnExit();
        server.serve(empty);
        String config = "/icenter-go/App/StudyCenter/config";
        HomeV2Activity home = ScreenWaits.homeTab(1);
        assertNotNull(server.getRequests().toString(), server.waitFor(config, 100));
        ScreenWaits.wait(home, "网络异常，请重试");
        View page = home.getSupportFragmentManager().getFragments().get(1).getView();
        SmartRefreshLayout refresh = page.findViewById(
                home.getResources().getIdentifier("srl_study_center_refresh", "id", "com.evrirex.parentsmeeting"));
        refresh.autoRefresh();
        assertNotNull("the pull started", ScreenWaits.find(refresh, "正在刷新..."));
        for (int i = 0; i < 100 && server.getRequests().stream().filter(r -> r.path.equals(config)).count() < 2; i++) {
            ScreenWaits.step();
        }
        for (int i = 0; i < 20; i++) {
            ScreenWaits.step();
        }
        assertEquals(2, server.getRequests().stream().filter(r -> r.path.equals(config)).count());
        // the header no longer spins and the error page shows
        assertNull("still refreshing", ScreenWaits.find(refresh, "正在刷新..."));
        assertNotNull(ScreenWaits.texts(page), ScreenWaits.shown(page, "网络异常，请重试"));
    }
}
