/*
 * Drives the mall's course detail page through its router link under Robolectric, with a
 * rule-managed server that answers course requests from JSON written into its folder. Each test
 * opens a plain activity, routes "/xesmallCourseDetail/xrsmodule" with a vCourseId bundle, takes
 * the intent its shadow recorded, and builds CourseDetailMallActivity from that intent. The page's
 * answers arrive off the main thread, so the tests loop and idle the main looper until the
 * expected views hold the served text. The first test checks the header and the buy bar; the other
 * two share openServiceDetail for course 8802 and inspect its section list and the adapter's
 * visible controllers.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.MultiTemplateAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import appserver.AppServer;

/** A course card's link opens the mall's course detail, which asks the server for the course and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailFromLinkTest {

    /**
     * Answer for course 8801: courseMsg carries the title the header must show, and bottomMsg
     * carries the left (cart) and right (sign-up) button titles that the first test reads back
     * from the bottom bar.
     */
    private static final String DETAIL = "{\"courseMsg\":{\"courseId\":\"8801\",\"courseTitle\":\"四年级数学暑期班\"},"
            + "\"bottomMsg\":{\"rightBtnEnable\":true,\"isShowShoppingCart\":true,"
            + "\"btnTitleInfo\":{\"leftBtnTitle\":\"加入购物车\",\"rightBtnTitle\":\"立即报名\"}}}";

    /** A course whose page has one service section listing two services. */
    private static final String SERVICE_DETAIL = "{\"courseMsg\":{\"courseId\":\"8802\",\"courseTitle\":\"五年级语文暑期班\"},"
            + "\"sectionList\":[{\"templateId\":810,\"itemList\":[{\"itemMsg\":{\"constructType\":9,"
            + "\"services\":{\"name\":\"课程服务\",\"list\":[{\"name\":\"直播授课\"},{\"name\":\"专属辅导\"}]}}}]}],"
            + "\"bottomMsg\":{\"rightBtnEnable\":true,\"btnTitleInfo\":{\"rightBtnTitle\":\"立即报名\"}}}";

    /**
     * JUnit builds a new test object for each test method, so each test gets its own server
     * instance; setUp and openServiceDetail write the answers into it before any page asks.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // The request checked later is "/app/course/detail/8801", which is this file's path with a
        // leading slash and without ".json"; the 8802 answer is written only by openServiceDetail.
        server.write("app/course/detail/8801.json", DETAIL);
    }

    @Test
    public void courseLinkOpensTheServedDetail() throws Exception {
        // A bare activity acts as the caller, so the routed start is only recorded by its shadow
        // and the test builds the target page itself.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("vCourseId", "8801");
        // Routing only records an intent here; CourseDetailMallActivity does not exist until it is
        // built from that intent below.
        EvriRexRouter.startModule(from, "/xesmallCourseDetail/xrsmodule", bundle);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CourseDetailMallActivity.class.getName(), opened.getComponent().getClassName());

        CourseDetailMallActivity detail = Robolectric.buildActivity(CourseDetailMallActivity.class, opened).setup().get();
        // the served course's title heads the page
        TextView title = detail.findViewById(R.id.tv_xesmall_detail_title_default);
        // Up to 200 passes of 50 ms (about 10 s); each pass idles the main looper so UI work
        // posted by the network answer runs, and the loop stops as soon as the title matches,
        // leaving the assert below to report a timeout.
        for (int i = 0; i < 200 && !"四年级数学暑期班".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("四年级数学暑期班", title.getText().toString());
        // the buy bar under it carries the server's sign-up and cart titles
        TextView signUp = null;
        // The sign-up view is looked up again on every pass because the bottom bar may only be
        // filled once the answer is bound; this wait is capped at 100 passes (about 5 s).
        for (int i = 0; i < 100 && (signUp == null || !"立即报名".contentEquals(signUp.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            signUp = detail.findViewById(R.id.tv_xesmall_detail_bottom_sign_up_tip);
        }
        assertNotNull(signUp);
        assertEquals("立即报名", signUp.getText().toString());
        assertEquals("加入购物车", ((TextView) detail.findViewById(R.id.tv_xesmall_detail_bottom_add_cart)).getText().toString());
        // last returns the most recent request to that path; on failure the assert message lists
        // every recorded request.
        AppServer.Request asked = server.last("/app/course/detail/8801");
        assertNotNull(server.getRequests().toString(), asked);
    }

    /** A course's service section shows the names of its services in its summary row. */
    @Test
    public void serviceSectionShowsTheServiceNames() throws Exception {
        // The summary is expected to join the two served service names in list order with a middle
        // dot, and the name row to show the services block's own name.
        RecyclerView list = openServiceDetail();
        TextView summary = list.findViewById(R.id.tv_xesmall_detail_courseinfo_serviceinfo);
        assertNotNull(summary);
        assertEquals("直播授课·专属辅导", summary.getText().toString());
        assertEquals("课程服务", ((TextView) list.findViewById(R.id.tv_xesmall_service_name_text)).getText().toString());
    }

    /** A section that leaves the page when its list is replaced is no longer among the sections given the page's pause and resume. */
    @Test
    public void sectionGoneWithAReplacedListGetsNoMorePageCalls() throws Exception {
        // SERVICE_DETAIL has one section, so after layout exactly one controller is expected in
        // the adapter's visible list before the data is replaced.
        RecyclerView list = openServiceDetail();
        MultiTemplateAdapter adapter = (MultiTemplateAdapter) list.getAdapter();
        assertEquals(1, adapter.mVisibleController.size());

        // Replacing the data with an empty list only tells the adapter; the rows are not removed
        // until the list is measured and laid out again.
        adapter.setNewData(new ArrayList<>());
        // Width is fixed at 1080 and height allowed up to 1920, then the list is laid out at its
        // measured size; this layout pass drops the old rows, and the controller list is expected
        // to shrink with them to 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals(0, list.getChildCount());
        assertEquals(0, adapter.mVisibleController.size());
    }

    /** Opens course 8802's page by its link and lays out its section list once the sections are in it. */
    private RecyclerView openServiceDetail() throws Exception {
        // Written here rather than in setUp, so only the tests that open course 8802 have its
        // answer.
        server.write("app/course/detail/8802.json", SERVICE_DETAIL);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("vCourseId", "8802");
        EvriRexRouter.startModule(from, "/xesmallCourseDetail/xrsmodule", bundle);
        // The detail is built from the intent the router recorded on the caller, the same path a
        // real link takes.
        CourseDetailMallActivity detail = Robolectric.buildActivity(CourseDetailMallActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = null;
        // Up to 200 idles until the section list view exists in the page; it is not looked up
        // again after it is found.
        for (int i = 0; i < 200 && list == null; i++) {
            ScreenWaits.idle();
            list = detail.findViewById(R.id.rv_xesmall_detail_mall_main);
        }
        assertNotNull(list);
        // The list is handed to ScreenWaits.laidOut before returning, so callers can look up the
        // section rows by id.
        ScreenWaits.laidOut(list);
        return list;
    }
}
