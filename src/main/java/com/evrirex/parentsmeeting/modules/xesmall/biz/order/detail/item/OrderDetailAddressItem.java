/*
 * Shows one entry of an order's address-change history as a row in a vertical timeline. The first
 * row gets a larger accent-colored dot and dark text, and later rows get a small gray dot and
 * lighter text. Connector lines link each dot to the rows above and below. The line under the last
 * row is dropped, and the line above the first row is hidden.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.item;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressAdjustEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class OrderDetailAddressItem implements AdapterItemInterface<AddressAdjustEntity> {

	private ImageView ivPoint;
	private View vTrace;
	private View vTraceTop;
	private TextView tvAddress;
	/**
	 * Total number of rows in the list. It must match the item count, because updateViews compares
	 * position against size - 1 to find the last row.
	 */
	private int size;
	private GradientDrawable middleCircle;
	private GradientDrawable grayCircle;

	public OrderDetailAddressItem(int size) {
		this.size = size;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.item_order_detail_address;
	}

	@Override
	public void initViews(View root) {
		ivPoint = root.findViewById(R.id.iv_order_detail_item_point);
		vTrace = root.findViewById(R.id.v_order_detail_item_trace);
		vTraceTop = root.findViewById(R.id.v_order_detail_item_trace_top);
		tvAddress = root.findViewById(R.id.tv_order_detail_item_address);

		// Both dots are built once per row view and reused on every bind, so initViews must run
		// before updateViews.
		middleCircle = new GradientDrawable();
		middleCircle.setColor(ContextCompat.getColor(root.getContext(), R.color.COLOR_FF5E50));
		middleCircle.setShape(GradientDrawable.OVAL);
		middleCircle.setSize(XesDensityUtils.dp2px(10.0F), XesDensityUtils.dp2px(10.0F));

		grayCircle = new GradientDrawable();
		grayCircle.setColor(Color.parseColor("#D6D9DE"));
		grayCircle.setShape(GradientDrawable.OVAL);
		grayCircle.setSize(XesDensityUtils.dp2px(6.0F), XesDensityUtils.dp2px(6.0F));
	}

	@Override
	public void updateViews(AddressAdjustEntity o, int position, Object objTag) {
		if (position == 0) {
			ivPoint.setImageDrawable(middleCircle);
			tvAddress.setTextColor(Color.parseColor("#333333"));
		} else {
			ivPoint.setImageDrawable(grayCircle);
			tvAddress.setTextColor(Color.parseColor("#adb4be"));
		}

		// With size 3, only position 2 hides the lower line. With size 1, the single row has
		// neither line.
		if (position == size - 1) {
			vTrace.setVisibility(View.GONE);
		} else {
			vTrace.setVisibility(View.VISIBLE);
		}
		if (position == 0) {
			// INVISIBLE, unlike the GONE used for the lower line, keeps the top line's space in
			// the layout.
			vTraceTop.setVisibility(View.INVISIBLE);
		} else {
			vTraceTop.setVisibility(View.VISIBLE);
		}

		// The text has three lines: the change time, then name and phone, then province, city and
		// region. The address follows region with no space. A null field prints as "null".
		tvAddress.setText(String.format("修改时间：%s\n%s  %s\n%s %s %s%s",
				o.getModify_time(),
				o.getName(),
				o.getPhone(),
				o.getProvince(),
				o.getCity(),
				o.getRegion(),
				o.getAddress()
		));
	}

	@Override
	public void bindListener() {

	}
}
