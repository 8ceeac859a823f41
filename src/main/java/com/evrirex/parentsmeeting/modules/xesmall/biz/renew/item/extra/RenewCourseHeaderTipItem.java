/*
 * Renders a renewal list row whose sale type is 13 using the header tip layout and shows the
 * entry's tip text. The tip view is looked up once in initView and filled in convert.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra;

import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class RenewCourseHeaderTipItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {

    private TextView tvTips;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renew_course_header_tip;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        return item.getSaleType() == 13;
    }

    @Override
    public void initView(ViewHolder viewHolder,int position) {
        // The view is stored in a field rather than taken from the holder in convert, so initView
        // must run before convert.
        tvTips = viewHolder.getConvertView().findViewById(R.id.tv_renew_header_tip);
    }

    @Override
    public void convert(ViewHolder viewHolder, RenewEntity.RenewalItemEntity product, int position) {
        tvTips.setText(product.getTip());
    }
}
