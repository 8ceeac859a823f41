/*
 * Builds a blur-pager refund dialog for an order-level coupon deduction. It shows the title, the
 * tip text, a money title and the deducted amount. A RecyclerView lists each affected course
 * promotion through RRefundCoursePromotionItem. The constructor stores the deduction info and then
 * calls initData, which expects initViewImpl to have assigned the views first.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseBlurPager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item.RRefundCoursePromotionItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

public class RefundOrderCouponPager extends CourseBlurPager {
    private RefundProductEntity.OrderCouponDeduct orderCouponDeduct;
    private TextView tvTitle;
    private RecyclerView rvList;
    private TextView tvTips;
    private TextView tvRefundMoney;
    private TextView tvMoneyTitle;

    public RefundOrderCouponPager(Context context, RefundProductEntity.OrderCouponDeduct orderCouponDeduct) {
        super(context);
        this.orderCouponDeduct = orderCouponDeduct;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_refund_order_coupon;
    }

    @Override
    protected void initViewImpl(View view) {
        // tvClose is the close-button field from the parent pager, bound here to this layout's
        // close view.
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        tvTitle = view.findViewById(R.id.tv_xesmall_detail_blur_pager_title);
        rvList = view.findViewById(R.id.rv_refund_oc_return_list);
        tvTips = view.findViewById(R.id.tv_refund_oc_rule_tips);
        tvMoneyTitle = view.findViewById(R.id.tv_refund_oc_rule_return_money_title);
        tvRefundMoney = view.findViewById(R.id.tv_refund_oc_rule_return_money);
    }

    @Override
    public void initData() {
        tvTitle.setText(orderCouponDeduct.getTitle());
        tvTips.setText(orderCouponDeduct.getDesc());
        tvMoneyTitle.setText(orderCouponDeduct.getSubTitle());
        // The amount is prefixed with "-¥". For example, a price of "15" shows as "-¥15".
        tvRefundMoney.setText(String.format("-¥%s", orderCouponDeduct.getPrice()));
        RCommonAdapter<RefundProductEntity.CoursePromotionInfo> adapter = new RCommonAdapter<>(mContext, orderCouponDeduct.getCoursePromotionInfo());
        // Each row draws a subject badge, the course name and a price that is hidden when empty.
        adapter.addItemViewDelegate(new RRefundCoursePromotionItem());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
    }
}
