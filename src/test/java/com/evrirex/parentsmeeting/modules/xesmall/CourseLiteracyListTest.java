/*
 * Opens the literacy course list as an H5 page would, by starting CourseLiteracyActivity with a
 * JSON parameter, against a server that reads the mall data folder. The test polls until the
 * filter list has items, lays it out by hand, checks the first row's title, then searches the
 * recorded requests for the course-list call of subject 21 and checks its form body.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseLiteracyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** The literacy list an H5 page opens: one tab a served subject, the tab's page lists the served courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseLiteracyListTest {

    /**
     * All answers come from the files under this folder.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void subjectTabListsTheServedCourses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseLiteracyActivity.class)
                .putExtra("extrakey_jsonparam", "{\"location\":\"3\"}");
        CourseLiteracyActivity activity = Robolectric.buildActivity(CourseLiteracyActivity.class, intent).setup().get();
        RecyclerView list = null;
        // Stops when the list exists, has an adapter and the adapter has at least one item; capped
        // at 200 passes of 50 ms.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.rv_xesmall_course_filter);
        }
        assertNotNull(list);
        // Measured and laid out by hand at 1080 by 1920 so the list creates its row views before
        // getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_mall_main_literacy_title);
        assertEquals("少儿编程启蒙", title.getText().toString());

        AppServer.Request asked = null;
        // Every request is scanned and the last one matching both the path and the subject in its
        // body is kept, so a later page of the same subject replaces an earlier match.
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.equals("/app/course/list") && request.body.contains("subjectId=21")) {
                asked = request;
            }
        }
        assertNotNull(server.getRequests().toString(), asked);
        // the first tab's subject and the literacy style are sent with the first page
        assertTrue(asked.body, asked.body.contains("styleType=3")
                && asked.body.contains("curpage=1"));
    }
}
