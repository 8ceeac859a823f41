package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The pay page opened by its route (as a page's payment call opens it) shows the served order; paying
 * with WeChat, which isn't there, leaves the order unpaid: the order's detail opens and no paid result is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void payWithoutThePayAppLeavesTheOrderUnpaid() throws Exception {
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setStuId("1001");
        UserBll.getInstance().saveMyUserInfoEntity(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "/xesmallOrderPay/xrsmodule", "{\"orderNum\":\"202612140001\"}");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), opened.getComponent().getClassName());
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, opened).setup().get();
        TextView button = pay.findViewById(R.id.tv_xes_order_pay_confirm);
        for (int i = 0; i < 200 && !"微信支付".contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((TextView) pay.findViewById(R.id.tv_xes_pay_page_pay_price)).getText().toString().contains("1299.00"));

        button.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(pay).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(OrderListDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202612140001", next.getStringExtra("orderNum"));
        boolean signAsked = false;
        for (AppServer.Request request : server.getRequests()) {
            signAsked |= request.path.equals("/app/order/pay");
            assertTrue("asked for a paid result", !request.path.equals("/app/order/payResult"));
        }
        assertTrue(server.getRequests().toString(), signAsked);
    }
}
