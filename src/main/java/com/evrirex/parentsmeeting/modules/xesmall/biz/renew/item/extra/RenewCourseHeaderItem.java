/*
 * Renders a renewal list row whose sale type is 11 as a header that shows the entry's tip text.
 * The adapter picks this layout through isShowView, then initView looks up the tip view and
 * convert fills it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra;

import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class RenewCourseHeaderItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {

    private TextView tvTips;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renew_course_header;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        return item.getSaleType() == 11;
    }

    @Override
    public void initView(ViewHolder viewHolder,int position) {
        // The tip view is cached in a field that convert reads, so convert depends on initView
        // having run first.
        tvTips = viewHolder.getConvertView().findViewById(R.id.tv_renewal_tip);
    }

    @Override
    public void convert(ViewHolder viewHolder, RenewEntity.RenewalItemEntity product, int position) {
        tvTips.setText(product.getTip());
    }
}
