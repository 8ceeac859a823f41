/*
 * Runs the course message board end to end against an AppServer on the mall data folder, whose
 * port is published in the system property "xes.server.port" for the test and cleared after it.
 * The test opens CourseDetailMallActivity for course 8803 by intent, waits for the served comment,
 * checks the comment-list request and the count, follows the "all comments" entry to
 * CourseMessageActivity, and checks its list and request. It then writes a comment in the write
 * dialog, checks the posted form body, and waits for the dialog to close. request() polls the
 * server's recorded requests for one exact path.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrirex.contentcommon.comment.dialog.ui.CourseMessageActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;

import appserver.AppServer;

/**
 * The course detail's message board asks the course's comments and shows them; its "all comments" entry opens the
 * message page, which lists the served comments, and a comment written there is posted to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseMessageBoardTest {

    /**
     * Created and stopped by hand in startServer and stopServer rather than through a rule.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/mall"));
        // Set before any activity is built in the test; system properties live for the whole JVM,
        // which is why stopServer clears it again.
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // Cleared first, so a later test never sees the port of this stopped server.
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void boardShowsCommentsAndPostsOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseDetailMallActivity.class);
        open.putExtra("vCourseId", "8803");
        CourseDetailMallActivity detail = Robolectric.buildActivity(CourseDetailMallActivity.class, open).setup().get();
        // the board in the detail's sections shows the course's comments and their count
        ScreenWaits.wait(detail, "老师讲得很清楚");
        // Both the course id and origin=1 are checked in the form body of the comment-list
        // request.
        String asked = request("/app/course/comment/list");
        assertTrue(asked, asked.contains("cid=8803") && asked.contains("origin=1"));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_message_count)).getText().toString());

        detail.findViewById(R.id.tv_all_comment).performClick();
        // ScreenWaits.next is given the target class and returns the intent the click started; the
        // page is then built from it.
        CourseMessageActivity page = Robolectric.buildActivity(CourseMessageActivity.class,
                ScreenWaits.next(CourseMessageActivity.class)).setup().get();
        ScreenWaits.wait(page, "最新");
        // the served comments, with the teacher's reply
        ScreenWaits.wait(page, "谢谢家长的支持");
        ScreenWaits.wait(page, "共3条");
        assertTrue(request("/evaluate/msgList").contains("cid=8803"));

        page.findViewById(com.evrirex.contentcommon.R.id.tv_write_comment).performClick();
        ScreenWaits.idle();
        // The write dialog is found by the fragment tag "asdd", so the page must show it under
        // that exact tag or this returns null.
        DialogFragment write = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("asdd");
        assertNotNull(write);
        TextView input = write.getView().findViewById(com.evrirex.contentcommon.R.id.et_write_comment);
        input.setText("请问有回放吗");
        write.getView().findViewById(com.evrirex.contentcommon.R.id.tv_send_comment).performClick();
        // The body is URL-encoded form data; decoding it as UTF-8 lets the Chinese message be
        // compared as plain text.
        String posted = URLDecoder.decode(request("/evaluate/writeMessage"), "UTF-8");
        assertTrue(posted, posted.contains("cid=8803") && posted.contains("origin=1") && posted.contains("message=请问有回放吗"));
        // the server took it: the input is cleared and the dialog closes
        for (int i = 0; i < 100 && write.isAdded(); i++) {
            ScreenWaits.idle();
        }
        assertFalse(write.isAdded());
        assertEquals("", input.getText().toString());
    }

    /**
     * Polls up to 100 times: each pass walks all recorded requests in order and returns the body
     * of the first one whose path equals the given path exactly, then idles before the next pass.
     * If the path is asked twice, the earlier body is returned; if it never appears, an
     * AssertionError lists what was asked.
     */
    private String request(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (AppServer.Request request : server.getRequests()) {
                if (request.path.equals(path)) {
                    return request.body;
                }
            }
            ScreenWaits.idle();
        }
        throw new AssertionError(path + " was not asked: " + server.getRequests());
    }
}
