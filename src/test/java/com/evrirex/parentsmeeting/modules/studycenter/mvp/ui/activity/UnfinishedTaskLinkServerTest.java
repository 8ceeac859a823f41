/*
 * Opens a module link whose d parameter is URI-encoded JSON carrying stuCouId 3001. It picks up
 * the started UnfinishedTaskActivity intent, builds that activity against the centers data folder,
 * and checks the task list request and a lesson row. setUp saves only a grade id, with no login.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The unfinished-task module link opens the task list, which shows the server's lessons with their tasks. */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedTaskLinkServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Before
    public void setUp() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
    }

    @Test
    public void linkOpensTheTaskListWithTheServersLessons() throws Exception {
        // Uri.encode escapes the JSON's braces, quotes and colons so the payload survives as one
        // query value.
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=studycenterUnfinishedTaskActivity&d="
                + Uri.encode("{\"p\":{\"stuCouId\":\"3001\"}}"));
        Intent open = ScreenWaits.started(UnfinishedTaskActivity.class);
        assertNotNull("the link did not open the task list", open);
        UnfinishedTaskActivity page = Robolectric.buildActivity(UnfinishedTaskActivity.class, open).setup().get();
        // page=0 matches the first page's request. The course id is then read from the latest
        // request to the same path.
        boolean asked = server.awaited("/icenter-go/App/StudyCenter/MyTasks/taskList", "page=0");
        assertTrue(server.getRequests().toString(), asked);
        String body = server.last("/icenter-go/App/StudyCenter/MyTasks/taskList").body;
        assertTrue("the link's course: " + body, body.contains("stuCouId=3001"));
        assertTrue("the lesson row", ScreenWaits.find(page.getWindow().getDecorView(), "第1讲 数的认识") != null);
    }
}
