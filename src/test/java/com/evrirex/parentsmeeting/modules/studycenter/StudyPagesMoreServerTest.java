/*
 * Study-centre pages checked against the centers stub data. Before each test the user signs in and
 * the home page is built and idled. Each test then opens a route link through JumpActivity and
 * builds every next page from the intent that was opened for it. clickable waits for a text and
 * climbs to the nearest ancestor that has a click listener, which is the view a user would tap.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.find;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityV2;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanDetailActivityV2;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Study-centre pages and the server's task actions (stubs/appserver/data/centers). */
@RunWith(RobolectricTestRunner.class)
public class StudyPagesMoreServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Before
    public void setUp() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
    }

    private Activity start(Class<? extends Activity> page) throws Exception {
        // opened(page) returns the intent started for that class, so each page is built as the app
        // launched it.
        return Robolectric.buildActivity(page, ScreenWaits.opened(page)).setup().get();
    }

    /** The view showing the text once the page has it, or the clickable view holding it. */
    private static View clickable(Activity page, String text) throws Exception {
        View view = null;
        // Idles up to 100 times until the page's window shows the text.
        for (int i = 0; i < 100 && view == null; i++) {
            idle();
            view = find(page.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " is not shown", view);
        // Assumes some ancestor has a click listener; the climb stops at the first one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void planTaskWithAMiniProgramActionAsksForWeChat() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=studycenterPlanList&d="
                + Uri.encode("{\"p\":{\"stuCouId\":\"3001\",\"code\":\"c1\",\"courseId\":\"6001\"}}")));
        // Only create() is run for JumpActivity, and idling then lets it start the plan list.
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        Activity plans = start(PlanActivityV2.class);
        clickable(plans, "第1讲 数的认识").performClick();
        Activity detail = start(PlanDetailActivityV2.class);
        // act 3: the WeChat mini-program, which no installed WeChat can open here
        View task = clickable(detail, "小程序练习");
        // Opening the lesson's detail must have requested data for plan 2001.
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("planId=2001"));
        // a tap a while after the last message shown (the app shows no two toasts within 2 s)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Thread.sleep(2100);
        task.performClick();
        // the app's toast shows its text in its own view
        assertEquals("还没有安装微信，请先安装微信", texts(ShadowToast.getLatestToast().getView()).replace("|", ""));
    }
}
