package com.evrirex.parentsmeeting.modules.xesmall;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** An order's detail with shipped goods: its logistics button opens the order's packages as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class OrderLogisticsTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void logisticsButtonShowsTheOrdersPackages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140001");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View express = detail.findViewById(R.id.tv_order_list_detail_express_search);
        // the served order fills the page (its course row is in)
        for (int i = 0; i < 200 && detail.findViewById(R.id.tv_item_order_list_course_return) == null; i++) {
            step();
        }
        express.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LogisticsInformationActivity.class.getName(), opened.getComponent().getClassName());

        LogisticsInformationActivity logistics = Robolectric.buildActivity(LogisticsInformationActivity.class, opened).setup().get();
        View pager = null;
        for (int i = 0; i < 200 && (pager == null || !pager.isShown()); i++) {
            step();
            pager = logistics.findViewById(R.id.vp_logistic_infomation_title);
        }
        assertTrue("the delivered packages are not shown", pager != null && pager.isShown());
        AppServer.Request asked = server.last("/app/express/orderPackages");
        assertNotNull(server.getRequests().toString(), asked);
        assertTrue(asked.body, asked.body.contains("orderNum=202612140001"));
    }
}
