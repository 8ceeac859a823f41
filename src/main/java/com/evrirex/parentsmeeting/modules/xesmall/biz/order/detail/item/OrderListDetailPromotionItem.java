/*
 * Fills one promotion row of an order detail with the promotion's name and its price after a yuan
 * sign. initViews looks up the two text views, so it must run before updateViews.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class OrderListDetailPromotionItem implements AdapterItemInterface<OrderDetailEntity.PromotionEntity> {

	TextView tvName;
	TextView tvDesc;

	@Override
	public int getLayoutResId() {
		return R.layout.item_xesmall_order_detail_promotion;
	}

	@Override
	public void initViews(View root) {
		tvName = root.findViewById(R.id.tv_order_detail_promotion_name);
		tvDesc = root.findViewById(R.id.tv_order_detail_promotion_price);
	}

	@Override
	public void updateViews(OrderDetailEntity.PromotionEntity entity, int position, Object objTag) {
		tvName.setText(entity.getPromotionName());
		// %s prints the price as returned, with no rounding or decimal formatting, so a null price
		// shows as "¥null".
		tvDesc.setText(String.format("¥%s", entity.getPromotionPrice()));
	}

	@Override
	public void bindListener() {

	}
}
