/*
 * Checks the renew centre as the mall enters it: the entry call from a bare activity must start
 * RenewCenter4Activity, which is then built from that same intent and must list the course and
 * reminder served from center.json. Clicking the recommended card's select must start
 * RenewCenterRecommendActivity for that course.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenter4Activity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall's renew centre lists the server's renewal courses; a recommended card opens its recommendations. */
@RunWith(RobolectricTestRunner.class)
public class RenewCenterTest {

    /**
     * One card with saleType 2. Its searchCourseId 8801, not cntCourseId 8802, is the courseId the
     * recommendations intent is expected to carry.
     */
    private static final String CENTER = "{\"remender\":\"秋季班续报进行中\",\"recommmendRenewItemEntities\":[{\"saleType\":2,"
            + "\"cntCourseId\":\"8802\",\"cntClassId\":\"502\",\"searchCourseId\":\"8801\",\"searchClassId\":\"501\","
            + "\"courseInfo\":{\"courseName\":\"四年级数学秋季班\",\"price\":\"1999\"}}]}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        server.write("app/renew/center.json", CENTER);
    }

    @Test
    public void renewCentreListsTheServedCourses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        XesMallEnter.intentToContinueReportDetail(from, "", "");
        // The start is only recorded; this reads the intent that the entry call started.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(RenewCenter4Activity.class.getName(), opened.getComponent().getClassName());

        RenewCenter4Activity centre = Robolectric.buildActivity(RenewCenter4Activity.class, opened).setup().get();
        RecyclerView list = centre.findViewById(R.id.rcy_renewal_center_list);
        // Polls for about 10 s. Each round measures and lays the list out again, because the
        // RecyclerView builds its rows only at layout and find searches those rows for the text.
        for (int i = 0; i < 200 && ScreenWaits.find(list, "四年级数学秋季班") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertTrue("the served course is not listed", ScreenWaits.find(list, "四年级数学秋季班") != null);
        // The reminder text is looked up inside the list as well, so it shows among the list's
        // rows.
        assertTrue("the reminder is not shown", ScreenWaits.find(list, "秋季班续报进行中") != null);

        // the recommended card's select opens the recommendations for that course
        list.findViewById(R.id.tv_recommend_select).performClick();
        // The select button found in the list belongs to the one served card, so the started
        // intent is that card's.
        Intent recommend = shadowOf(centre).getNextStartedActivity();
        assertNotNull(recommend);
        assertEquals(RenewCenterRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("8801", recommend.getStringExtra("courseId"));
    }
}
