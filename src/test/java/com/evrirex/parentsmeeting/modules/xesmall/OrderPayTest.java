/*
 * Robolectric tests for the mall pay page and its pay type rows. The first test binds two rows
 * through one shared pay type item and checks that a click on the disabled row selects nothing.
 * The second saves a user with a student id, opens the pay page through its route with an order
 * number, and waits for the served pay types and price. It then taps pay and checks that the order
 * detail opens. It also checks that a sign request was sent and that no paid result request was
 * sent.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.OrderPayTypeItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PayTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.pay.OnPayTypeSelect;
import com.evrirex.ui.adapter.ViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * The pay page opened by its route (as a page's payment call opens it) shows the served order; paying
 * with WeChat, which isn't there, leaves the order unpaid: the order's detail opens and no paid result is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * The public rule serves the mall stubs for both tests.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    /** A tap on a disabled pay type row selects nothing, though an enabled row was bound after it. */
    @Test
    public void tapOnADisabledPayTypeRowSelectsNothing() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects every payType the item reports, so an empty list means no selection happened.
        final List<Integer> selected = new ArrayList<>();
        OrderPayTypeItem item = new OrderPayTypeItem(page, new OnPayTypeSelect() {
            @Override
            public void onSelect(int payType) {
                selected.add(payType);
            }
        });
        ViewHolder[] rows = new ViewHolder[2];
        // Row 0 gets the first name and is disabled, and row 1 is enabled; the enabled row is
        // bound last, so the shared item's most recent binding belongs to it.
        for (int i = 0; i < 2; i++) {
            PayTypeEntity entity = new PayTypeEntity();
            entity.setPayTypeName(i == 0 ? "支付宝" : "微信支付");
            entity.setEnable(i == 1);
            rows[i] = ViewHolder.createViewHolder(page, new FrameLayout(page), item.getItemLayoutId());
            item.initView(rows[i], i);
            item.convert(rows[i], entity, i);
        }
        // The click goes to the disabled row's main layout, the view a user would tap.
        rows[0].getView(R.id.ll_orderconfirm_paytype_item_main).performClick();
        assertTrue("selected " + selected, selected.isEmpty());
        // The enabled row's checkbox must also stay unchecked, so the click did not fall through
        // to the row bound last.
        assertFalse(((CheckBox) rows[1].getView(R.id.cb_orderconfirm_paytype_select_item)).isChecked());
    }

    @Test
    public void payWithoutThePayAppLeavesTheOrderUnpaid() throws Exception {
        // The saved user gets student id 1001 before any page is opened.
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setStuId("1001");
        UserBll.getInstance().saveMyUserInfoEntity(user);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route takes its parameters as a JSON string holding the order number.
        StartPath.start(from, "/xesmallOrderPay/xrsmodule", "{\"orderNum\":\"202612140001\"}");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), opened.getComponent().getClassName());
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, opened).setup().get();
        TextView button = pay.findViewById(R.id.tv_xes_order_pay_confirm);
        // Polls for up to about 10 seconds until the confirm button's text equals the served pay
        // type name, which shows the pay types have been bound.
        for (int i = 0; i < 200 && !"微信支付".contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The price view shows the served amount 1299.00.
        assertTrue(((TextView) pay.findViewById(R.id.tv_xes_pay_page_pay_price)).getText().toString().contains("1299.00"));

        button.performClick();
        Intent next = null;
        // The next screen is started after the pay flow answers, so the loop polls the recorded
        // intents instead of reading them once.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(pay).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(OrderListDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail page receives the same order number the pay page was opened with.
        assertEquals("202612140001", next.getStringExtra("orderNum"));
        boolean signAsked = false;
        for (AppServer.Request request : server.getRequests()) {
            // signAsked is OR-accumulated over all requests, and any paid result request fails the
            // test at once.
            signAsked |= request.path.equals("/app/order/pay");
            assertTrue("asked for a paid result", !request.path.equals("/app/order/payResult"));
        }
        assertTrue(server.getRequests().toString(), signAsked);
    }
}
