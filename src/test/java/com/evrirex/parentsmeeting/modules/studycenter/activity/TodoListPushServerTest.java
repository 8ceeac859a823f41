/*
 * Turns a push payload into an intent through PushBll, builds the activity it targets, and checks
 * the task request that activity sends. The chain ties the push's actionId 10004 to the type extra
 * 3 and then to type=3 in the request body. The rule here is built without a data folder argument,
 * and the page title is checked by searching the decor view for its text.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evrirex.common.push.business.PushBll;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** A homework push (action 10004) opens the unfinished-task list, which asks the server for its tasks. */
@RunWith(RobolectricTestRunner.class)
public class TodoListPushServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void homeworkPushOpensTheTaskListOfItsKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new PushBll(app).getActionIntent("{\"actionId\":\"10004\",\"courseName\":\"数学\"}", app);
        assertEquals(TodoListActivity.class.getName(), push.getComponent().getClassName());
        // The default 0 of getIntExtra means a missing type extra fails here instead of passing by
        // chance.
        assertEquals(3, push.getIntExtra("type", 0));

        TodoListActivity page = Robolectric.buildActivity(TodoListActivity.class, push).setup().get();
        // waitFor gives null when no request arrives within its bound, which the assertion below
        // reports with the full request log.
        AppServer.Request tasks = server.waitFor("/study/App/MyCourse/ajaxStuTaskList", 100);
        assertTrue(server.getRequests().toString(), tasks != null && tasks.body.contains("type=3"));
        assertTrue("title of homework tasks", ScreenWaits.find(page.getWindow().getDecorView(), "课堂巩固") != null);
    }
}
