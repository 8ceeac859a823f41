package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.PublicLectureCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.home.business.LiveCourseInfoBll;
import com.evrirex.ui.dataload.DataLoadView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** The mall's lecture page: its list fragment shows the served lectures of the page's subject. */
@RunWith(RobolectricTestRunner.class)
public class PublicLectureCourseTest {

    /**
     * One lecture with total 1: the list test expects an adapter count of exactly 1 and this name
     * in the first row.
     */
    private static final String LECTURES = "{\"total\":1,\"liveList\":[{\"id\":\"4096\",\"name\":\"数学思维讲座\","
            + "\"scheduleTime\":\"12月20日 19:00\",\"teacherName\":\"王老师\",\"status\":1,\"isNeedLogin\":0}]}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // Written before the page is set up, since the page asks for its list while it is being
        // set up.
        server.write("LiveLecture/todayLiveList.json", LECTURES);
    }

    /** Opening the pre-listen page from the lecture page leaves no loading sign over that page. */
    @Test
    public void preListenLeavesNoLoadingSignOverThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicLectureCourseActivity.class)
                .putExtra("extrakey_jsonparam", "{\"subjectId\":\"2\"}");
        PublicLectureCourseActivity activity = Robolectric.buildActivity(PublicLectureCourseActivity.class, intent).setup().get();
        // Called with the served lecture's name and id "4096".
        new LiveCourseInfoBll(activity).deductStuGolds("数学思维讲座", "4096", "1");
        // Lets the main-looper work that the call posted run before the content is inspected.
        ScreenWaits.runPosted();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the direct children of the content frame are checked, which is where a view laid
        // over the whole page would sit.
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            assertFalse("a loading sign is shown", child instanceof DataLoadView && child.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void listShowsTheSubjectsLectures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicLectureCourseActivity.class)
                .putExtra("extrakey_jsonparam", "{\"subjectId\":\"2\"}");
        PublicLectureCourseActivity activity = Robolectric.buildActivity(PublicLectureCourseActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_course_chair);
        // Polls up to 200 times at 50 ms each, about 10 s. Each round idles the main looper so
        // that the server's answer can fill the adapter.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getAdapter().getCount());
        // The list has no child rows until it is measured and laid out, so getChildAt(0) below
        // needs this step. The width is exactly 1080 and the height is at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_item_public_livecourse_recent_coursename);
        assertEquals("数学思维讲座", name.getText().toString());
        // server.last gives the latest request to this path. If it is null, the failure message
        // lists every request the server saw.
        AppServer.Request request = server.last("/LiveLecture/todayLiveList");
        assertNotNull(server.getRequests().toString(), request);
        assertTrue(request.body, request.body.contains("subjectId=2"));
    }
}
