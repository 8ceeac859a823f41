/*
 * Fills one coupon detail row in an order's expanded coupon list from a CourseMallEntity that has
 * to be an ExpandCouponEntity. initViews looks up the six text views once, and updateViews then
 * writes the coupon's price, threshold, product name, count, discount and validity text into them,
 * so initViews has to run first.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ExpandCouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class ExpandCouponOrderItem implements AdapterItemInterface<CourseMallEntity> {
    private TextView tvCouponOrignValue;
    private TextView tvDiscountValue;
    private TextView tvThreshold;
    private TextView tvProductName;
    private TextView tvCount;
    private TextView tvCouponValidDesc;

    @Override
    public int getLayoutResId() {
        return R.layout.item_xesmall_expand_coupon_detail;
    }

    @Override
    public void initViews(View view) {
        tvCouponOrignValue = view.findViewById(R.id.tv_coupon_orign_value);
        tvThreshold = view.findViewById(R.id.tv_threshold);
        tvDiscountValue = view.findViewById(R.id.tv_coupon_discount);
        tvCount = view.findViewById(R.id.tv_count);
        tvProductName = view.findViewById(R.id.tv_product_name);
        tvCouponValidDesc = view.findViewById(R.id.tv_validdesc);
    }

    @Override
    public void updateViews(CourseMallEntity entity, int i, Object o) {
        // Any other CourseMallEntity subtype is ignored, and the views keep whatever they showed
        // before.
        if (!(entity instanceof ExpandCouponEntity)) {
            return;
        }
        ExpandCouponEntity expandCouponEntity = (ExpandCouponEntity) entity;
        // The price gets a yuan sign prefix, e.g. a price of 20 is shown as "¥20".
        tvCouponOrignValue.setText(String.format("¥%s", expandCouponEntity.getPrice()));
        tvThreshold.setText(expandCouponEntity.getThreshold());
        tvProductName.setText(expandCouponEntity.getProductName());
        int productNum = expandCouponEntity.getProductNum();
        // The count appears only for more than one coupon: 3 gives "x3张", while 1, 0 or a negative
        // count hides the view with GONE, so it takes no space.
        if (productNum > 1) {
            tvCount.setText(String.format("x%d张", productNum));
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        tvDiscountValue.setText(expandCouponEntity.getDiscount());
        tvCouponValidDesc.setText(expandCouponEntity.getValidDesc());
    }

    /**
     * The row binds no listener, so taps on it are not handled here.
     */
    @Override
    public void bindListener() {

    }
}
