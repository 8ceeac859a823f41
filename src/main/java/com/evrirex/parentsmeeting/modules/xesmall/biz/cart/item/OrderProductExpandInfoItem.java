/*
 * Renders one coupon course row in a recyclable list: its title, its discount shown as "-¥price",
 * and an expandable area filled with one OrderProductHeaderInfoItem view per sub-course. The
 * expanded state lives on the data object. convert rebuilds the children from that state on each
 * bind, and the click listener toggles it while rebuilding or clearing the children and swapping
 * the arrow. Rows without sub-courses show no arrow and keep the area hidden.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCouponEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 优惠券课程的可展开项
 */
public class OrderProductExpandInfoItem implements RItemViewInterface<CartCouponEntity.CouponCourseEntity> {

    /**
     * Drawable resource ids for the arrow drawn to the right of the price. The up arrow means
     * expanded.
     */
    private int arrowUp = R.drawable.ic_order_logistics_arrow_up;
    private int arrowDown = R.drawable.ic_order_logistics_arrow_down;
    private TextView tvName;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_product_content_expand_info;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvName = holder.getView(R.id.tv_order_product_content_expand_name);
    }

    @Override
    public void convert(final ViewHolder holder, final CartCouponEntity.CouponCourseEntity data, int position) {
        TextView tvPrice = holder.getView(R.id.tv_order_product_content_expand_price);
        final LinearLayout llHeadMain = holder.getView(R.id.ll_order_product_content_head_main);

        tvName.setText(data.getTitle());
        // Example: a price of "20" is shown as "-¥20".
        tvPrice.setText(String.format("-¥%s", data.getPrice()));

        // 展开子级
        llHeadMain.removeAllViews();
        // Children are cleared just above because a recycled holder would otherwise keep the
        // previous row's sub-course views. A resource id of 0 removes the compound drawables, so
        // rows without sub-courses show no arrow.
        if (data.getCouponSubCourseEntities() == null || data.getCouponSubCourseEntities().isEmpty()) {
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            llHeadMain.setVisibility(View.GONE);
        } else {
            if (data.isExpand()) {
                final List<CartCouponEntity.CouponSubCourseEntity> couponSubCourseEntities = data.getCouponSubCourseEntities();
                int size = couponSubCourseEntities.size();
                for (int i = 0; i < size; i++) {
                    OrderProductHeaderInfoItem item = new OrderProductHeaderInfoItem();
                    // Each sub-course gets a fresh item and an inflated view. The view is
                    // initialized and bound before it is added, with divider index 0 for every
                    // child.
                    View view = View.inflate(llHeadMain.getContext(), item.getItemLayoutId(), null);
                    item.initView(view);
                    item.setDividerIndex(0);
                    item.convert(couponSubCourseEntities.get(i), i);
                    llHeadMain.addView(view);
                }
                llHeadMain.setVisibility(View.VISIBLE);
            } else {
                llHeadMain.setVisibility(View.GONE);
            }
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isExpand() ? arrowUp : arrowDown, 0);
        }

        // The listener is set on every bind, so it always captures the current data and container.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开子级
                if (data.isExpand()) {
                    llHeadMain.removeAllViews();
                    llHeadMain.setVisibility(View.GONE);
                } else {
                    final List<CartCouponEntity.CouponSubCourseEntity> couponSubCourseEntities = data.getCouponSubCourseEntities();
                    // With no sub-courses the click is only tracked. The method returns without
                    // toggling, so the flag and arrow stay as they were.
                    if (couponSubCourseEntities == null || couponSubCourseEntities.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    int size = couponSubCourseEntities.size();
                    for (int i = 0; i < size; i++) {
                        OrderProductHeaderInfoItem item = new OrderProductHeaderInfoItem();
                        View view = View.inflate(llHeadMain.getContext(), item.getItemLayoutId(), null);
                        item.initView(view);
                        item.setDividerIndex(0);
                        item.convert(couponSubCourseEntities.get(i), i);
                        llHeadMain.addView(view);
                    }
                    llHeadMain.setVisibility(View.VISIBLE);
                }
                // The flag is flipped after the views change, so the next bind rebuilds the same
                // state from the data.
                data.setExpand(!data.isExpand());

                // 设置箭头状态
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isExpand() ? arrowUp : arrowDown, 0);
                // SensorsDataAutoTrackHelper.trackViewOnClick records the click for analytics.
                // Both exits of the listener call it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean isShowView(CartCouponEntity.CouponCourseEntity data, int position) {
        // Every coupon course uses this item view.
        return true;
    }
}
