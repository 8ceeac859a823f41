/*
 * Renders one row of the order confirmation price summary: a title and, when the entity has a
 * non-empty price, a formatted amount. Row 0 is shown as the plain total in COLOR_333333, and
 * every other row as a deduction with a leading minus in COLOR_F93834. isShowView returns true for
 * every row.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.util.FontUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayInfoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class OrderConfirmPayInfoItem implements RItemViewInterface<OrderPayInfoEntity> {

    private TextView tvTitle;
    private TextView tvPrice;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_confirm_pay_info;
    }

    /**
     * Caches the title and price views in fields that convert then writes to.
     */
    @Override
    public void initView(ViewHolder holder, int position) {
        tvTitle = (TextView) holder.getView(R.id.tv_order_confirm_pay_info_item_title);
        tvPrice = (TextView) holder.getView(R.id.tv_orderconfirm_coursetotalprice);
    }

    @Override
    public void convert(ViewHolder holder, OrderPayInfoEntity orderPayInfoEntity, int position) {
        tvTitle.setText(orderPayInfoEntity.title);
        String price = orderPayInfoEntity.getPrice();
        // An empty or null price hides the amount view instead of showing a bare currency sign.
        if (!TextUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.VISIBLE);
            setPriceText(tvPrice, price, position);
        } else {
            tvPrice.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isShowView(OrderPayInfoEntity orderPayInfoEntity, int position) {
        return true;
    }

    /**
     * The sign in the data is ignored: integer prices go through Math.abs, so "-30" at position 2
     * gives -¥30 and "30" at position 0 gives ¥30.
     */
    private void setPriceText(TextView view, String price, int position) {
        if (view == null) {
            return;
        }
        view.setTypeface(FontUtil.getDinMedium());

        try {
            int priceInt = Math.abs(Integer.parseInt(price));
            if (position == 0) {
                view.setText("¥" + priceInt);
            } else {
                view.setText("-" + "¥" + priceInt);
            }

            if (position == 0) {
                view.setTextColor(view.getContext().getResources().getColor(R.color.COLOR_333333));
            } else {
                view.setTextColor(view.getContext().getResources().getColor(R.color.COLOR_F93834));
            }
        } catch (Exception e) {
            String absPrice = price.startsWith("-") ? price.substring(1) : price;
            view.setText((position == 0 ? "" : "-") + "¥" + absPrice);
            view.setTextColor(view.getContext().getResources().getColor(
                    position == 0 ? R.color.COLOR_333333 : R.color.COLOR_F93834));
        }

    }

}
