/*
 * Supplies the empty-state layout to a multi-type list of MyLikeEntity items, chosen for any item
 * whose isEmpty returns true. The layout has nothing to bind, so convert and initView do nothing.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class EmptyItemViewDelegate implements RItemViewInterface<MyLikeEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_mylike_empty;
    }

    @Override
    public boolean isShowView(MyLikeEntity item, int position) {
        return item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, MyLikeEntity data, int position) {
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
