/*
 * Walks from a signed-in home's study tab through the plan list to a plan detail, and separately
 * checks that the record plan detail recovers from a failed first load. Both tests use the rule's
 * stub server. The first builds each next activity from the intent read off the previous one's
 * shadow. The second changes the folder the server serves between two loads of one activity. The
 * local waitFor is the shared sync point: it asserts the path was asked, lets the main looper run,
 * and returns the first matching request.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.studycenter.main.StudyCenterFragmentV2;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import appserver.AppServer;

/**
 * The study tab's course row (stubs/appserver/data/centers) runs the course's action: the plan list asks
 * its plans, and a plan opens the plan detail with its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlanServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Before
    public void setUp() throws Exception {
        // Before each test a grade id is saved and the account session gets a login token, so the
        // home opens in the signed-in state these requests come from.
        XesGradeUtils.saveTouristGradeId("3");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @Test
    public void courseRowOpensPlansThenAPlansTasks() throws Exception {
        // Tab index 1 matches the fragment index 1 read on the next lines.
        HomeV2Activity home = ScreenWaits.homeTab(1);
        waitFor("/icenter-go/App/StudyCenter/MyCourse/stuCourseList");
        // the tab's course row, as its list builds it (the home's pager lays out no page under Robolectric)
        StudyCenterFragmentV2 study = (StudyCenterFragmentV2) home.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = study.getStudyCenterFragmentLogic().getMyCoursePagerAdapter().getCurrentTab().getRecyclerView();
        RecyclerView.Adapter rows = list.getAdapter();
        View row = null;
        // The adapter's rows are created and bound by hand, one position at a time. The loop stops
        // at the first row whose view shows the course name, because its condition also checks row
        // == null.
        for (int i = 0; i < rows.getItemCount() && row == null; i++) {
            RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(holder, i);
            row = ScreenWaits.visible(holder.itemView, "数学思维课");
        }
        assertNotNull("no course row", row);
        // The matched view may be a text inside the row, so the walk climbs parents to the first
        // clickable ancestor before clicking.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(PlanActivityV2.class.getName(), plans.getComponent().getClassName());
        PlanActivityV2 planList = Robolectric.buildActivity(PlanActivityV2.class, plans).setup().get();
        // stuCouId=3001 is the course id that the served course list gave the clicked row.
        assertTrue(waitFor("/icenter-go/App/StudyCenter/MyPlans/planListV2").body.contains("stuCouId=3001"));
        ScreenWaits.clickable(planList, "第1讲 数的认识").performClick();

        Intent detail = shadowOf(planList).getNextStartedActivity();
        assertEquals(PlanDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        PlanDetailActivityV2 planDetail = Robolectric.buildActivity(PlanDetailActivityV2.class, detail).setup().get();
        // planId=2001 belongs to the plan row clicked in the plan list.
        assertTrue(waitFor("/icenter-go/App/StudyCenter/MyPlans/planDetail").body.contains("planId=2001"));
        // the plan's live task, whose button hands the task's action to MoudleActionMgr
        assertTrue(ScreenWaits.clickable(planDetail, "进入教室").isClickable());
    }

    @Test
    public void recordPlanDetailThatFailedThenReloadsOnReturnShowsThePlanWithoutItsErrorView() throws Exception {
        // an empty data folder: the first plan detail answers 404
        File data = Files.createTempDirectory("record-plan").toFile();
        data.deleteOnExit();
        // The empty folder must be served before setup() below, because setup sends the first
        // detail request.
        server.serve(data);
        String path = "/icenter-go/newRecord/planDetail";
        ActivityController<PlanDetailActivityForRecord> controller = Robolectric.buildActivity(PlanDetailActivityForRecord.class,
                new Intent().putExtra("stuCouId", 3001).putExtra("planId", "2001").putExtra("type", 1)).setup();
        // After the 404, the page is expected to show its error text, checked through shown on the
        // decor view.
        waitFor(path);
        View screen = controller.get().getWindow().getDecorView();
        assertNotNull(ScreenWaits.texts(screen), ScreenWaits.shown(screen, "网络异常，请稍后再试"));
        // the plan answers now; the user leaves the page and comes back, which reloads it quietly
        File answer = new File(data, "icenter-go/newRecord/planDetail.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"planDetailTitle\":\"第1讲 数的认识\"}".getBytes(StandardCharsets.UTF_8));
        // The folder is served again after the file is written, before the page is paused and
        // resumed.
        server.serve(data);
        controller.pause().resume();
        // An empty text to awaited places no condition on the body, so any reload of that path
        // counts.
        assertTrue("no reload: " + server.getRequests(), server.awaited(path, ""));
        assertNotNull(ScreenWaits.texts(screen), ScreenWaits.find(screen, "第1讲 数的认识"));
        assertNull("the error view still covers the plan", ScreenWaits.shown(screen, "网络异常，请稍后再试"));
    }

    private AppServer.Request waitFor(String path) throws InterruptedException {
        assertNotNull(path + " not asked: " + server.getRequests(), server.waitFor(path, 100));
        // the answer, then the frames that lay out what it shows
        for (int j = 0; j < 10; j++) {
            // The sleep gives the server thread real time to answer. idleFor then advances the
            // looper clock by 20 ms so delayed posts run. Ten rounds make about 500 ms of wall
            // time and 200 ms of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return server.first(path);
    }
}
