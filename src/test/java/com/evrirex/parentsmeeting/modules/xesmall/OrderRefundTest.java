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
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseDropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** A course of an order's detail is dropped: the server allows it, the service choice offers the refund, and the course choice opens for the order's service group. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void dropCourseGoesFromDetailToTheCourseChoice() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140001");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View drop = null;
        for (int i = 0; i < 200 && (drop == null || !drop.isShown()); i++) {
            step();
            drop = detail.findViewById(R.id.tv_item_order_list_course_return);
        }
        drop.performClick();
        Intent service = next(detail);
        assertEquals(OrderChooseServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("7001", service.getStringExtra("stuProductIds"));

        OrderChooseServiceActivity choose = Robolectric.buildActivity(OrderChooseServiceActivity.class, service).setup().get();
        android.widget.TextView refund = choose.findViewById(R.id.tv_order_choose_service_refund);
        // the server's services: the refund button takes its text
        for (int i = 0; i < 200 && !"继续退课".contentEquals(refund.getText()); i++) {
            step();
        }
        refund.performClick();
        Intent courses = next(choose);
        assertEquals(OrderChooseDropCourseActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals(3, courses.getIntExtra("type", 0));
        assertEquals("202612140001", courses.getStringExtra("orderNum"));
        AppServer.Request check = server.last("/app/refund/check");
        assertNotNull(server.getRequests().toString(), check);
        assertTrue(check.body, check.body.contains("7001"));
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            step();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }
}
