/*
 * Drives AdjustCoursePlanActivity through its steps inside one activity: the plan to leave, the
 * plan to take, the confirm step and the result. The rule serves the mall data folder. Finished
 * steps stay in the page but hidden, so lookups go through the local shown search, which skips any
 * subtree that is not VISIBLE. That is how one list id serves both the plans and the targets.
 * Waiting is done by polling with 50 ms sleeps and main-looper idles, up to 200 rounds (about 10
 * s), in waitForRows and waitFor.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustCoursePlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** A course's plan change: pick the plan to leave, pick the served plan to take, confirm, and the change is sent. */
@RunWith(RobolectricTestRunner.class)
public class AdjustCoursePlanTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void planChangeSendsThePickedPlans() throws Exception {
        // A bare Activity acts as the caller, so start can run and its intent can be read off the
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The course id "3001" given here is the stuCouId checked in the save request at the end.
        AdjustCoursePlanActivity.start(from, "3001", "71", "6001", false);
        Intent opened = shadowOf(from).getNextStartedActivity();
        AdjustCoursePlanActivity adjust = Robolectric.buildActivity(AdjustCoursePlanActivity.class, opened).setup().get();

        // the course's plans; the first one is the plan to leave
        ListView plans = waitForRows(adjust, "第1讲 数的认识");
        // Position 0 picks the first plan, which the save request sends as planId=2001.
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        // the served plans to take, under the plan being left
        ListView targets = waitForRows(adjust, "第1讲 数的认识 12月21日 10:00");
        // The second child is picked. Its text is what the confirm step shows, and its plan goes
        // out as newPlanId=2101.
        targets.getChildAt(1).performClick();
        shown(adjust.getWindow().getDecorView(), R.id.tv_study_center_english_select_plan_next).performClick();
        // waitFor gives up silently after its rounds, so the assertion that follows is what fails
        // when the step never shows.
        waitFor(adjust, R.id.tv_mall_plan_confirm_new);
        assertEquals("第1讲 数的认识 12月21日 10:00",
                ((TextView) adjust.findViewById(R.id.tv_mall_plan_confirm_new)).getText().toString());
        adjust.findViewById(R.id.tv_mall_plan_confirm_submit).performClick();
        waitFor(adjust, R.id.tv_change_course_result);

        assertEquals("调换成功", ((TextView) adjust.findViewById(R.id.tv_change_course_result)).getText().toString());
        // last takes the latest save request, the one sent by the submit click.
        AppServer.Request save = server.last("/App/V2/StuPlan/saveChangeStuPlan");
        assertNotNull(server.getRequests().toString(), save);
        assertTrue(save.body, save.body.contains("stuCouId=3001") && save.body.contains("planId=2001")
                && save.body.contains("newPlanId=2101"));
    }

    /**
     * Each round measures and lays out the list at exactly 1080 by 1920, so the ListView creates
     * its child rows, and those rows are searched for the text. It returns the list on the first
     * match and throws an AssertionError after 200 rounds.
     */
    private static ListView waitForRows(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) shown(activity.getWindow().getDecorView(), R.id.lv_study_center_select_english_plan);
            if (list != null && list.getAdapter() != null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int j = 0; j < list.getChildCount(); j++) {
                    if (ScreenWaits.find(list.getChildAt(j), text) != null) {
                        return list;
                    }
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void waitFor(Activity activity, int id) throws InterruptedException {
        // The loop ends once the view exists and isShown is true, or after 200 rounds without any
        // failure.
        for (int i = 0; i < 200 && (activity.findViewById(id) == null || !activity.findViewById(id).isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view of that id (the steps before stay in the page, hidden). */
    private static View shown(View view, int id) {
        // A view that is not VISIBLE ends its whole subtree, so a hidden earlier step's view with
        // the same id is never returned. Otherwise the search is depth-first and returns the first
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
