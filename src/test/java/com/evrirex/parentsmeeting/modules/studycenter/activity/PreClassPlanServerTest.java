/*
 * Drives the plan list and then the pre-class page under Robolectric, against the rule's stub
 * server fed from the centers data folder. Each stage starts an activity, waits for that
 * activity's request through the local waitFor helper, and clicks a labelled view. It then takes
 * the next started intent from the activity's shadow and builds the following activity from it.
 * Each page therefore depends on the intent the previous click produced, and the checks fall on
 * the request bodies and the class each click starts.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** The plan list's pre-class row (type 12) opens the pre-class page, whose test task opens the browser module. */
@RunWith(RobolectricTestRunner.class)
public class PreClassPlanServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Test
    public void preClassRowShowsItsTasks() throws Exception {
        // as PlanListDispatcher opens the plan list
        Intent open = new Intent().putExtra("stuCouId", "3001").putExtra("code", "1");
        // setup() runs create, start and resume, which is what sends the plan list request awaited
        // on the next line.
        PlanActivityV2 plans = Robolectric.buildActivity(PlanActivityV2.class, open).setup().get();
        waitFor("/icenter-go/App/StudyCenter/MyPlans/planListV2");
        ScreenWaits.clickable(plans, "课前准备").performClick();

        Intent preClass = shadowOf(plans).getNextStartedActivity();
        assertEquals(PreClassPlanActivity.class.getName(), preClass.getComponent().getClassName());
        PreClassPlanActivity page = Robolectric.buildActivity(PreClassPlanActivity.class, preClass).setup().get();
        AppServer.Request asked = waitFor("/icenter-go/App/StudyCenter/MyPlans/coursePrepare");
        // The body must name the plan and counselor ids that the pre-class row put in its intent
        // from the served plan list.
        assertTrue(asked.body, asked.body.contains("planId=2000") && asked.body.contains("counselorId=77"));
        ScreenWaits.clickable(page, "去完成").performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        // getNextStartedActivity returns null when the click started nothing, which this assertion
        // reports before the class name is read.
        assertNotNull("the task opened nothing", browser);
        assertTrue(browser.getComponent().getClassName(), browser.getComponent().getClassName().endsWith("BrowserActivity"));
    }

    /**
     * Fails with the requests seen so far when the path was never asked. Otherwise it runs ten
     * steps so the answer reaches the views before the caller clicks or reads them. It returns the
     * first request made to that path, not the latest.
     */
    private AppServer.Request waitFor(String path) throws InterruptedException {
        assertNotNull(path + " not asked: " + server.getRequests(), server.waitFor(path, 100));
        for (int j = 0; j < 10; j++) {
            step();
        }
        return server.first(path);
    }
}
