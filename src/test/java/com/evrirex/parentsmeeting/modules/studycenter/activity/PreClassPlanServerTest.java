package com.evrirex.parentsmeeting.modules.studycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appserver.AppServer;

/** The plan list's pre-class row (type 12) opens the pre-class page, whose test task opens the browser module. */
@RunWith(RobolectricTestRunner.class)
public class PreClassPlanServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/centers").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void preClassRowShowsItsTasks() throws Exception {
        // as PlanListDispatcher opens the plan list
        Intent open = new Intent().putExtra("stuCouId", "3001").putExtra("code", "1");
        PlanActivityV2 plans = Robolectric.buildActivity(PlanActivityV2.class, open).setup().get();
        waitFor("/icenter-go/App/StudyCenter/MyPlans/planListV2");
        clickable(plans, "课前准备").performClick();

        Intent preClass = shadowOf(plans).getNextStartedActivity();
        assertEquals(PreClassPlanActivity.class.getName(), preClass.getComponent().getClassName());
        PreClassPlanActivity page = Robolectric.buildActivity(PreClassPlanActivity.class, preClass).setup().get();
        AppServer.Request asked = waitFor("/icenter-go/App/StudyCenter/MyPlans/coursePrepare");
        assertTrue(asked.body, asked.body.contains("planId=2000") && asked.body.contains("counselorId=77"));
        clickable(page, "去完成").performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertNotNull("the task opened nothing", browser);
        assertTrue(browser.getComponent().getClassName(), browser.getComponent().getClassName().endsWith("BrowserActivity"));
    }

    private AppServer.Request waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppServer.Request request : server.getRequests()) {
                if (request.path.equals(path)) {
                    for (int j = 0; j < 10; j++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    return request;
                }
            }
        }
        throw new AssertionError(path + " not asked: " + server.getRequests());
    }

    private static View clickable(Activity page, String text) {
        View view = withText(page.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
