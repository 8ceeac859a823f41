/*
 * Empty-state row for the express package list: it takes only items whose item type is 2 and shows
 * the fixed empty-package layout without binding any data, so initView, convert and
 * updateGoodsItem do nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PackageItemEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ExpressInfoEmptyItem implements RItemViewInterface<PackageItemEntity> {

    public ExpressInfoEmptyItem(Context context) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_express_package_empty;
    }

    @Override
    public boolean isShowView(PackageItemEntity item, int position) {
        // Type 1 goes to ExpressInfoFooterItem, so these two row types never claim the same item.
        return item.getItemType() == 2;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, PackageItemEntity item, int position) {
    }

    private void updateGoodsItem(View view, PackageItemEntity.GoodsInfo goodsInfo, int position) {

    }


}
