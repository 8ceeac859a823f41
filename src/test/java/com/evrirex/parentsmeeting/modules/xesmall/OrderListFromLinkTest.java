/*
 * Robolectric tests for the order list screen: each test first has the server rule answer the
 * order list request with one order, then drives real activities and checks which screen opens,
 * which extras it carries and which requests reach the server. The first test follows the route
 * link to the list and waits for rows. The second taps a row and expects the detail request. The
 * third binds a single course row directly, without a list or server.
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

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderListCourseNewOnTitleItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** "My orders" opened by its link lists the server's orders with their state. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFromLinkTest {

    /**
     * A single served order with total 1, nextpage 0 and an empty productInfos array, so the list
     * holds exactly one order and has no further page.
     */
    private static final String ORDERS = "{\"total\":1,\"nextpage\":0,\"list\":[{\"orderInfo\":{\"orderNum\":\"202612140001\","
            + "\"createTime\":\"2026-12-14 10:00\",\"status\":1,\"orderType\":1,\"realPrice\":\"1299.00\","
            + "\"statusDesc\":\"待支付\",\"orderShowStatus\":1,\"promotionBtnColor\":\"\"},\"productInfos\":[]}]}";

    /**
     * JUnit only applies rules held in public fields, so this field must stay public for the
     * server to be set up around each test.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test in this class gets this one order as the list
        // response.
        server.write("app/order/list.json", ORDERS);
    }

    @Test
    public void orderLinkListsTheServedOrders() throws Exception {
        // A plain started activity is enough as the router's source, because its shadow records
        // the intent the router starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EvriRexRouter.startModule(from, "/pcenter/orderList/xrsmodule");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(OrderListActivity.class.getName(), opened.getComponent().getClassName());

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, opened).setup().get();
        androidx.recyclerview.widget.RecyclerView list = orders.findViewById(R.id.rv_xesmall_order_list);
        // Polls for at most 200 rounds of 50 ms, about 10 seconds, and stops as soon as the
        // adapter exists and has at least one item.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            // Sleeping lets the request finish off the main thread, and idling then runs whatever
            // it posted to the main looper, such as filling the adapter.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the served order is the list's row
        assertNotNull(list.getAdapter());
        assertTrue("the order is not listed", list.getAdapter().getItemCount() > 0);
        // The request list is the failure message, so a missing list request shows what was asked
        // instead.
        AppServer.Request asked = server.last("/app/order/list");
        assertNotNull(server.getRequests().toString(), asked);
        // The form body must ask for page 1, the first page of the list.
        assertTrue(asked.body, asked.body.contains("curpage=1"));
    }

    @Test
    public void aTapOnAnOrderOpensItsDetail() throws Exception {
        // No intent is passed here, so the list is built the same way a plain launch of the screen
        // would build it.
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_xesmall_order_list);
        ScreenWaits.laidOut(list);
        // Child 0 is the single served order's row.
        list.getChildAt(0).performClick();
        // The detail activity is built from the intent the tap started, because only a created
        // detail page sends its own detail request.
        Robolectric.buildActivity(OrderListDetailActivity.class, ScreenWaits.next(OrderListDetailActivity.class)).setup();
        // The request must carry the tapped order's number.
        assertTrue(server.getRequests().toString(), server.awaited("/app/order/detail", "orderNum=202612140001"));
    }

    @Test
    public void aTapOnACourseOfAnOrdersGroupOpensTheCourseDetail() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is built and bound by hand with a product of id 8801 and type 100, so no list or
        // server is involved.
        OrderListCourseNewOnTitleItem row = new OrderListCourseNewOnTitleItem(host, false);
        OrderProductEntity course = new OrderProductEntity();
        course.setProductId(8801);
        course.setProductType(100);
        row.updateViews(course, false, null);
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("the course row opens nothing", opened);
        assertEquals(CourseDetailMallActivity.class.getName(), opened.getComponent().getClassName());
        // The int product id travels as the string extra "8801".
        assertEquals("8801", opened.getStringExtra("vCourseId"));
    }
}
