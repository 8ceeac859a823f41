/*
 * Footer row of the prepaid-card list. It shows its fixed layout for entities whose item type is 1
 * and binds no data, so both view callbacks are empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePaidCardEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PrePaidCardFooterItem implements RItemViewInterface<PrePaidCardEntity> {

	/**
	 * Keeps no reference to the given context, since the footer layout needs no data.
	 */
	public PrePaidCardFooterItem(Context mContext) {
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_pre_paid_card_footer;
	}

	@Override
	public boolean isShowView(PrePaidCardEntity entity, int position) {
		// item type 1: footer item
		return entity.getItemType() == 1;
	}

	@Override
	public void initView(ViewHolder holder, int position) {
	}

	@Override
	public void convert(ViewHolder holder, PrePaidCardEntity entity, int position) {
	}
}
