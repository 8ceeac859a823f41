package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/** The unfinished-task module link opens the task list, which shows the server's lessons with their tasks. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedTaskLinkServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/centers").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        XesGradeUtils.saveTouristGradeId("3");
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void linkOpensTheTaskListWithTheServersLessons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=studycenterUnfinishedTaskActivity&d="
                + Uri.encode("{\"p\":{\"stuCouId\":\"3001\"}}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (UnfinishedTaskActivity.class.getName().equals(next.getComponent().getClassName())) {
                open = next;
            }
        }
        assertNotNull("the link did not open the task list", open);
        UnfinishedTaskActivity page = Robolectric.buildActivity(UnfinishedTaskActivity.class, open).setup().get();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppServer.Request request : server.getRequests()) {
                asked |= request.path.equals("/icenter-go/App/StudyCenter/MyTasks/taskList") && request.body.contains("page=0");
            }
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), asked);
        assertTrue("the lesson row", shows(page.getWindow().getDecorView(), "第1讲 数的认识"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
