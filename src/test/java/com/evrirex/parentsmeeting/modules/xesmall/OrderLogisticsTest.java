/*
 * Robolectric tests for an order's detail page and its logistics pieces, with the server rule
 * serving responses from the mall stub folder. Two tests start the detail through intentTo on a
 * plain activity, build the detail from the recorded intent, and poll with step() until the course
 * return row exists, which marks the served order as shown. One then follows the logistics button
 * to the package pager. The other edits the address through the address picker result and a
 * confirm dialog. The last test binds a package row twice to check that reused rows are cleared.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.ExpressInfoItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.express.LogisticsInformationActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PackageItemEntity;
import com.evrirex.ui.adapter.ViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;

/** An order's detail with shipped goods: its logistics button opens the order's packages as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class OrderLogisticsTest {

    /**
     * The rule is public as JUnit requires, and it is built with the mall stub folder that all
     * three tests read from.
     */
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
        // Reads the intent the click recorded on the detail's shadow.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(LogisticsInformationActivity.class.getName(), opened.getComponent().getClassName());

        LogisticsInformationActivity logistics = Robolectric.buildActivity(LogisticsInformationActivity.class, opened).setup().get();
        View pager = null;
        // The pager is looked up again on each round because it may appear or become shown only
        // after the packages response, and the loop needs both conditions.
        for (int i = 0; i < 200 && (pager == null || !pager.isShown()); i++) {
            step();
            pager = logistics.findViewById(R.id.vp_logistic_infomation_title);
        }
        assertTrue("the delivered packages are not shown", pager != null && pager.isShown());
        AppServer.Request asked = server.last("/app/express/orderPackages");
        assertNotNull(server.getRequests().toString(), asked);
        // The package request must name this order.
        assertTrue(asked.body, asked.body.contains("orderNum=202612140001"));
    }

    @Test
    public void changedAddressIsListedOnAnOrderWithoutAddressHistory() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140001");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && detail.findViewById(R.id.tv_item_order_list_course_return) == null; i++) {
            step();
        }
        ScreenWaits.resetToastClock();
        // the served order has no address history; the user picks a new address in the address manager
        detail.editAddress.onEdit("", "");
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        // The result carries the address as a JSON string under "addressEntity", and its addressId
        // 301 is what the edit request must send.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("addressEntity",
                "{\"addressId\":\"301\",\"name\":\"李华\",\"phone\":\"13800000000\",\"provinceName\":\"北京\","
                        + "\"cityName\":\"北京市\",\"townName\":\"海淀区\",\"addressDetail\":\"中关村大街1号\"}"));
        // The edit only goes to the server after the confirm button of the latest dialog is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vcdialog_verify).performClick();

        // The address id from the picker result is sent as addId.
        assertTrue(server.getRequests().toString(), server.awaited("/app/order/editAddress", "addId=301"));
        // The texts of every shown toast are joined into one string, so a single contains check
        // finds the success toast wherever it falls in the list.
        String toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .map(toast -> ScreenWaits.texts(toast.getView())).collect(Collectors.joining());
        assertTrue("toasts: " + toasts, toasts.contains("修改地址成功"));
        // After the edit the expand control for the new address list is visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_detail_expand_address_new).getVisibility());
        String listed = ScreenWaits.texts(detail.findViewById(R.id.ll_order_detail_address_list));
        assertTrue(listed, listed.contains("中关村大街1号"));
    }

    @Test
    public void aPackageRowReboundToAPackageWithoutGoodsNoLongerShowsTheEarlierGoods() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is built with position 0, the host activity and no third argument.
        ExpressInfoItem item = new ExpressInfoItem(0, host, null);
        // The holder inflates the row's own layout into a FrameLayout parent, as an adapter would.
        ViewHolder holder = ViewHolder.createViewHolder(host, new FrameLayout(host), item.getItemLayoutId());
        PackageItemEntity.GoodsInfo goods = new PackageItemEntity.GoodsInfo();
        goods.setUnkonwReissue(true);
        goods.setProductName("数学讲义");
        goods.setTextBookList(new ArrayList<>());
        PackageItemEntity shipped = new PackageItemEntity();
        shipped.setGoodsInfoList(Collections.singletonList(goods));
        // initView followed by convert repeats the order an adapter uses to bind a row.
        item.initView(holder, 0);
        item.convert(holder, shipped, 0);
        LinearLayout goodsRows = holder.getConvertView().findViewById(R.id.ll_goods_container);
        // One goods entry gives exactly one child in the goods container.
        assertEquals(1, goodsRows.getChildCount());

        // the recycled row now holds a package the server sent without a goods list
        item.initView(holder, 0);
        // The same holder is bound to a package whose goods list was never set, so convert has to
        // empty the container and leave none of the earlier goods row.
        item.convert(holder, new PackageItemEntity(), 0);
        assertEquals(0, goodsRows.getChildCount());
    }
}
