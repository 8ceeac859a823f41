/*
 * Checks that the free-lecture page first loads its filters and then requests history lectures for
 * the first grade and subject served. Both replies are written into the default stub server. The
 * test sleeps and idles the main looper until the list shows two rows, then inspects the history
 * request's form body.
 */
package com.evrirex.parentsmeeting.modules.publiclive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveCourseActivity;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;

import appserver.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The free lecture page asks the server for its grade and subject filters, then lists the lectures of
 * the first grade and subject it is given (past lectures first).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicLiveCourseListTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void listsTheServedLecturesOfTheServedFilter() throws Exception {
        // Serves one grade (3) with one subject (2); these ids must come back in the history
        // request.
        server.write("LiveLecture/liveSift.json", "{\"gradeList\":[{\"gradeId\":3,\"gradeName\":\"三年级\","
                + "\"subjectList\":[{\"subjectId\":2,\"subjectName\":\"数学\"}]}]}");
        server.write("LiveLecture/historyLiveList.json", "{\"total\":2,\"liveList\":["
                + "{\"id\":\"4096\",\"name\":\"恐龙是怎样消失的\",\"scheduleTime\":\"12月10日 19:00\",\"status\":3},"
                + "{\"id\":\"4098\",\"name\":\"有趣的分数\",\"scheduleTime\":\"12月12日 19:00\",\"status\":3}]}");
        PublicLiveCourseActivity page = Robolectric.buildActivity(PublicLiveCourseActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.ptrlv_public_livecourse)).getRefreshableView();
        // Waits up to 200 rounds of 50 ms of real time, idling the main looper each round, until
        // the adapter exists and holds at least the two served lectures.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter adapter = list.getAdapter();
        assertNotNull("no list; requests: " + server.getRequests(), adapter);
        assertTrue(adapter.getCount() >= 2);
        AppServer.Request history = server.last("/LiveLecture/historyLiveList");
        assertNotNull(server.getRequests().toString(), history);
        // The ids are looked for in the body alone, so they must be sent as form fields.
        assertTrue(history.body, history.body.contains("gradeId=3") && history.body.contains("subjectId=2"));
    }
}
