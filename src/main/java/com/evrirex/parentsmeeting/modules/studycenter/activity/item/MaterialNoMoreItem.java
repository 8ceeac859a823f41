/*
 * Row delegate that draws a fixed "no more" layout for a materials entry flagged as no-more data
 * and binds nothing from it; MaterialsFileItem accepts exactly the unflagged entries, so each
 * entry matches one of the two.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 资料列表末尾的“没有更多了”，only for the marker entry MaterialCommonAdapter appends.
 */
public class MaterialNoMoreItem implements RItemViewInterface<MaterialsFileEntity> {

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_no_more;
    }

    @Override
    public boolean isShowView(MaterialsFileEntity entity, int position) {
        return entity.getNoMoreData();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, MaterialsFileEntity entity, int position) {
    }
}
