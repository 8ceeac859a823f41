/*
 * Footer row for the express package list: it takes items whose item type is 1 and shows the fixed
 * footer layout without binding data, so the constructor keeps nothing from its context and
 * initView and convert are empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PackageItemEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ExpressInfoFooterItem implements RItemViewInterface<PackageItemEntity> {

    public ExpressInfoFooterItem(Context context) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_express_package_footer;
    }

    @Override
    public boolean isShowView(PackageItemEntity item, int position) {
        // Only type 1 matches; type 2 belongs to ExpressInfoEmptyItem, and any other type matches
        // neither class.
        return item.getItemType() == 1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, PackageItemEntity item, int position) {
    }
}
