/*
 * Shows a renewal list row for entries whose sale type is 10 using the no-more layout. It binds no
 * data: initView and convert leave the inflated layout exactly as it is, and only isShowView
 * decides when this row is used.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class RenewCourseNoMoreItem implements RItemViewInterface<RenewEntity.RenewalItemEntity> {
    private static final String TAG = "RenewCourseNoMoreItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    public RenewCourseNoMoreItem() {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_renewal_course_no_more;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Sale type 10 is the only value that selects this row.
        return item.getSaleType() == 10;
    }

    @Override
    public void initView(ViewHolder viewHolder,int position) {

    }

    @Override
    public void convert(ViewHolder viewHolder, RenewEntity.RenewalItemEntity product, int position) {

    }

}
